/*
 * Stores RoboSpice results in files for Retrofit. The factory creates one RetrofitObjectPersister
 * per handled class, and all of them share the Converter.Factory passed in. Saving converts the
 * body, or a Response's body, with the request-body converter and writes the body's class name on
 * the first line, followed by the content. Reading parses that name, converts the rest back with
 * the response-body converter and wraps it in Response.success when the handled class is a
 * Response.
 */
package com.mx.jalvovia.service.base.persistence;

import android.app.Application;

import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.octo.android.robospice.persistence.file.InFileObjectPersister;
import com.octo.android.robospice.persistence.file.InFileObjectPersisterFactory;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * 把请求结果存入文件缓存。结果是retrofit2.Response时只保存其body（首行为body的类名，其后是转换后的内容），
 * 读出时再包装成Response；没有body的结果（如非2xx返回）不缓存。
 */
public class RetrofitObjectPersisterFactory extends InFileObjectPersisterFactory {

    private final Converter.Factory converterFactory;

    /**
     * Each constructor passes its arguments to the matching InFileObjectPersisterFactory
     * constructor and keeps the converter factory for the persisters.
     */
    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converterFactory, File cacheFolder) throws CacheCreationException {
        super(application, cacheFolder);
        this.converterFactory = converterFactory;
    }

    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converterFactory, List<Class<?>> listHandledClasses, File cacheFolder) throws CacheCreationException {
        super(application, listHandledClasses, cacheFolder);
        this.converterFactory = converterFactory;
    }

    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converterFactory, List<Class<?>> listHandledClasses) throws CacheCreationException {
        super(application, listHandledClasses);
        this.converterFactory = converterFactory;
    }

    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converterFactory) throws CacheCreationException {
        super(application);
        this.converterFactory = converterFactory;
    }

    @Override
    public <T> InFileObjectPersister<T> createInFileObjectPersister(Class<T> clazz, File cacheFolder) throws CacheCreationException {
        // Every call creates a new persister with its own lastLoaded map.
        return new RetrofitObjectPersister<T>(getApplication(), clazz, cacheFolder, converterFactory);
    }

    private static class RetrofitObjectPersister<T> extends InFileObjectPersister<T> {

        /**
         * Every stored body is read back under this JSON UTF-8 media type.
         */
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        /**
         * The converters receive no annotations and a null Retrofit instance, so the converter
         * factory must not rely on either.
         */
        private static final Annotation[] NO_ANNOTATIONS = new Annotation[0];

        private final Converter.Factory converterFactory;
        /**
         * 每个缓存文件最近一次读出的 {内容, 结果}。retrofit2.Response没有equals，RetrofitSpiceListener
         * 比较缓存与网络结果时只认同一实例，所以网络结果与缓存内容相同时交回读出的那个实例。
         */
        private final Map<String, Object[]> lastLoaded = new ConcurrentHashMap<>();

        RetrofitObjectPersister(Application application, Class<T> clazz, File cacheFolder, Converter.Factory converterFactory) throws CacheCreationException {
            super(application, clazz, cacheFolder);
            this.converterFactory = converterFactory;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected T readCacheDataFromFile(File file) throws CacheLoadingException {
            try {
                String text = FileUtils.readFileToString(file, "UTF-8");
                // If the file has no newline, indexOf returns -1 and substring(0, -1) throws. That
                // error reaches the caller as a CacheLoadingException.
                int split = text.indexOf('\n');
                // The stored class name must be loadable by Class.forName.
                Class<?> bodyClass = Class.forName(text.substring(0, split));
                String content = text.substring(split + 1);
                Object body = converterFactory.responseBodyConverter(bodyClass, NO_ANNOTATIONS, null)
                        .convert(ResponseBody.create(MEDIA_TYPE, content));
                // Response.success builds a new 200 response. The status and headers of the
                // original response are not stored, so they are not restored.
                T result = (T) (Response.class.isAssignableFrom(getHandledClass()) ? Response.success(body) : body);
                lastLoaded.put(file.getName(), new Object[]{content, result});
                return result;
            } catch (Exception e) {
                throw new CacheLoadingException(e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public T saveDataToCacheAndReturnData(T data, Object cacheKey) throws CacheSavingException {
            // A Response with a null body, or null data, is returned without writing anything.
            Object body = data instanceof Response ? ((Response) data).body() : data;
            if (body == null) {
                return data;
            }
            try {
                // Serialises the body with the converter for its runtime class and reads the bytes
                // back as UTF-8 text.
                Buffer buffer = new Buffer();
                ((Converter<Object, okhttp3.RequestBody>) converterFactory
                        .requestBodyConverter(body.getClass(), NO_ANNOTATIONS, NO_ANNOTATIONS, null))
                        .convert(body).writeTo(buffer);
                String content = buffer.readUtf8();
                File file = getCacheFile(cacheKey);
                // Writes the same layout that readCacheDataFromFile parses: the class name, a
                // newline, then the content.
                FileUtils.writeStringToFile(file, body.getClass().getName() + "\n" + content, "UTF-8");
                Object[] last = lastLoaded.get(file.getName());
                // For example, if a read gave content C and object R, and the new data also
                // converts to C, R is returned. The file is still rewritten either way.
                if (last != null && last[0].equals(content)) {
                    return (T) last[1];
                }
                return data;
            } catch (Exception e) {
                throw new CacheSavingException(e);
            }
        }
    }
}
