/*
 * Implements EasyCache by storing serialized values as strings through EasyCacheDao, keyed by
 * CacheKey.getKey(). put writes the value and then optionally sets an expiry; get reads the string
 * and deserializes it to the requested type. Serialization failures are printed and reported as
 * false or null rather than thrown.
 */
package cn.cyvodex.easycache.service;

import cn.cyvodex.easycache.EasyCache;
import cn.cyvodex.easycache.dao.EasyCacheDao;
import cn.cyvodex.easycache.key.CacheKey;
import cn.cyvodex.easycache.serialize.Serializer;
import cn.cyvodex.easycache.serialize.SerializerException;

import java.lang.reflect.Type;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 缓存数据操作类
 *
 */
public class EasyCacheDataSaver implements EasyCache {

    /**
     * Not autowired, unlike serializer, so it must be supplied through setEasyCacheDao or
     * configuration before any cache method runs.
     */
    EasyCacheDao easyCacheDao;

    @Autowired
    Serializer serializer;

    @Override
    public boolean put(CacheKey key, Object obj) {
        try {

            easyCacheDao.set(key.getKey(), serializer.serializ(obj));
            // Only a positive expiry triggers a separate expire call after the write.
            if(key.getExpire() > 0){
                easyCacheDao.expire(key.getKey(), key.getExpire());
            }
            return true;
        } catch (SerializerException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Object get(CacheKey key, Type returnType) {
        String json = easyCacheDao.get(key.getKey());
        try {
            // If the dao returns null or empty, deserializ returns null without parsing.
            return serializer.deserializ(json, returnType);
        } catch (SerializerException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void remove(CacheKey key) {
       easyCacheDao.del(key.getKey());
    }

    public EasyCacheDao getEasyCacheDao() {
        return easyCacheDao;
    }

    public void setEasyCacheDao(EasyCacheDao easyCacheDao) {
        this.easyCacheDao = easyCacheDao;
    }

    public Serializer getSerializer() {
        return serializer;
    }

    public void setSerializer(Serializer serializer) {
        this.serializer = serializer;
    }
}
