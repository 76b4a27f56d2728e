/*
 * Convenience constructors for a RetrofitObjectPersisterFactory. Each one forwards its arguments
 * to the matching superclass constructor. Every constructor that takes no converter factory
 * creates a new FastConverterFactory and passes that instead.
 */
package com.mx.jalvovia.service.base.persistence;

import android.app.Application;

import com.mx.jalvovia.service.base.converter.FastConverterFactory;
import com.octo.android.robospice.persistence.exception.CacheCreationException;

import java.io.File;
import java.util.List;

import retrofit2.Converter;

public class FastRetrofitObjectPersisterFactory extends RetrofitObjectPersisterFactory {



    /**
     * The only constructor that takes a converter factory from the caller, and it passes that
     * factory through unchanged; any CacheCreationException comes from the superclass.
     */
    public FastRetrofitObjectPersisterFactory(Application application, Converter.Factory converterFactory, File cacheFolder) throws CacheCreationException {
        super(application, converterFactory, cacheFolder);
    }

    public FastRetrofitObjectPersisterFactory(Application application, File cacheFolder) throws CacheCreationException {
        super(application, new FastConverterFactory(), cacheFolder);
    }

    public FastRetrofitObjectPersisterFactory(Application application, List<Class<?>> listHandledClasses, File cacheFolder) throws CacheCreationException {
        super(application, new FastConverterFactory(), listHandledClasses, cacheFolder);
    }

    /**
     * With no cacheFolder argument, the choice of folder is left to the superclass constructor.
     */
    public FastRetrofitObjectPersisterFactory(Application application, List<Class<?>> listHandledClasses) throws CacheCreationException {
        super(application, new FastConverterFactory(), listHandledClasses);
    }

    public FastRetrofitObjectPersisterFactory(Application application) throws CacheCreationException {
        super(application, new FastConverterFactory());
    }

}
