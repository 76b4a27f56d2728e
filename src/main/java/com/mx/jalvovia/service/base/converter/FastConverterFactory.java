package com.mx.jalvovia.service.base.converter;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

/**
 * 用fastjson转换请求体与返回体的Retrofit Converter.Factory
 */
public class FastConverterFactory extends Retrofit2ConverterFactory {
}
