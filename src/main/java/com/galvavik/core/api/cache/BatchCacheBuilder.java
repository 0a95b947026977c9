/*
 * Builds a Guava loading cache whose misses are filled by the inherited getOne, and forwards the
 * API reads the base service needs to a supplied BatchCache. The size, capacity and expiry setters
 * store values in the base class, and build reads them when it creates the cache, so they must be
 * called before build; calls made afterwards leave the existing cache unchanged. Every setter and
 * build return this for chaining.
 */
package com.galvavik.core.api.cache;

import com.galvavik.core.api.client.APIException;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 批量缓存创建工具类
 */
public class BatchCacheBuilder<K, V> extends AbstractBatchCacheService<K,V> {
    /**
     * Created by build, or lazily by getDataCache when build was never called.
     */
    private Cache<K, V> dataCache;
    BatchCache<K, V> batchCache;

    public static BatchCacheBuilder newBuilder() {
        return new BatchCacheBuilder<>();
    }

    /**
     * 构建时需要指定缓存操作的实体
     */
    public BatchCacheBuilder<K, V> build(BatchCache<K, V> batchCache) {
        // Guava rejects a negative maximum size, expiry or initial capacity, so the base-class
        // values must be valid by this point.
        this.dataCache = CacheBuilder.newBuilder().maximumSize(getMaximumSize()).
                expireAfterWrite(getCacheSeconds(), TimeUnit.SECONDS).
                initialCapacity(getInitialCapacity()).build(
                new CacheLoader<K, V>() {
                    @Override
                    public V load(K k) throws APIException {
                        return getOne(k);
                    }
                }
        );

        this.batchCache = batchCache;

        return this;
    }

    /**
     * 初始容量
     */
    public BatchCacheBuilder<K, V> initialCapacity(int initialCapacity) {
        setInitialCapacity(initialCapacity);

        return this;
    }

    /**
     * 最大容量
     */
    public BatchCacheBuilder<K, V> maximumSize(long maximumSize) {
        setMaximumSize(maximumSize);

        return this;
    }

    /**
     * 缓存时间
     */
    public BatchCacheBuilder<K, V> cacheSeconds(int cacheSeconds) {
        setCacheSeconds(cacheSeconds);

        return this;
    }

    /**
     * 从API读取数据
     */
    @Override
    public Map<K,V> getBatchFromAPI(List<K> keys) throws APIException {
        // With no BatchCache supplied the result is null rather than an empty map.
        return batchCache == null ? null : batchCache.getBatchFromAPI(keys);
    }

    /**
     * 从缓存读取数据
     */
    @Override
    public Cache<K, V> getDataCache() {
        if (dataCache == null) {
            dataCache = CacheBuilder.newBuilder().maximumSize(getMaximumSize()).
                    expireAfterWrite(getCacheSeconds(), TimeUnit.SECONDS).
                    initialCapacity(getInitialCapacity()).build(
                    new CacheLoader<K, V>() {
                        @Override
                        public V load(K k) throws APIException {
                            return getOne(k);
                        }
                    }
            );
        }
        return dataCache;
    }

    /**
     * 从API获取单个缓存
     */
    @Override
    public V getOneFromAPI(K key) throws APIException {
        return batchCache == null ? null : batchCache.getOneFromAPI(key);
    }
}
