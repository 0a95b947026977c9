/*
 * Counts requests and network failures in fixed time buckets and advances a switch counter when a
 * bucket's failures exceed both an absolute limit and a percentage of its requests. preExecution
 * adds to the bucket's request count and onNetworkError adds to its failure count. Both counters
 * live in a Guava loading cache, keyed by a one-letter prefix plus the bucket number, that creates
 * zeroed counters on demand. A switch resets the failure counter, increments count and records its
 * time, and getState maps count onto one of stateCount states. Only Builder.build() sets the
 * cache, so instances made any other way have none.
 */
package com.galvavik.services.api.factory.features;

import com.galvavik.core.util.JsonUtil;
import com.galvavik.services.api.http.AwaredHttpRequest;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultFailureSwitch implements FailureSwitch {
	private static final Logger log = LoggerFactory.getLogger(DefaultFailureSwitch.class);
	private static final String FAILURE_COUNT_TOKEN = "f";
	private static final String REQUEST_COUNT_TOKEN = "r";
	
	private int failureLimit;	// max failures before switching
	private int stateCount; 	// total states 
	private int ratio; 			// failure ratio for switching
	private int interval; 		// failure count interval
	private String standbyServers; // like "{\"0\": \"serverA.example.com\", \"1\": \"serverB.example.com\"}"
	private Map<String, String> serverMap;
	
	
	
	private int count;
	private LoadingCache<String, AtomicInteger> cache;
	private long lastestSwitchTimestamp;
	
	private boolean checkFailureCondition(Integer failures, Long now, boolean quiet) throws ExecutionException {
		
		// Reads the request count for the same bucket as the failure: with interval 60 and now =
		// 125000 ms the key is "r2". With defaults (limit 10, ratio 50), 12 failures against 20
		// requests matches, since 12 > 10 and 12*100/20 = 60 > 50.
		AtomicInteger requests = cache.get(REQUEST_COUNT_TOKEN + now / (interval * 1000L));
		boolean matched = (failures > this.failureLimit && 
				(failures * 100 / requests.get()) > this.ratio); 
		if(matched && !quiet) {
			log.info("failure condition matched - {} {}", failures, requests.get());
		}
		return matched;
	}
	
	public void onAPIException(AwaredHttpRequest<?> request) {
		
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getFailureLimit() {
		return failureLimit;
	}

	public void setFailureLimit(int failureLimit) {
		this.failureLimit = failureLimit;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	@Override
	public void onSuccess(AwaredHttpRequest<?> request) {
		
	}
	
	private void recordFailure(long requestTime){
		// Failures of requests that started before the last switch are ignored, so they do not
		// count against the newly chosen state.
		if(requestTime < lastestSwitchTimestamp) {
			return;
		}
		try {
			Long now = System.currentTimeMillis();
			// The bucket comes from the current time, not the request time, so a slow failure is
			// counted in the window where it is reported.
			String token = FAILURE_COUNT_TOKEN + now / (interval * 1000L);
			if(checkFailureCondition(cache.get(token).incrementAndGet(), now, false)) {
				// The first test ran unlocked on the incremented value. Inside the lock the
				// counter is read again, and if another thread already switched, the token now
				// maps to the fresh zero counter and the test fails.
				synchronized (this) {
					if(checkFailureCondition(cache.get(token).get(), now, true)) {
						log.info("switch state");
						// Replacing the counter restarts failure counting for this bucket, so one
						// burst causes one switch rather than one per further failure.
						cache.put(token, new AtomicInteger(0));
						count ++;
						lastestSwitchTimestamp = now;
					} else {
						log.info("state was switched by another thread, skipped");
					}
				}
				
			}
		} catch (ExecutionException e) {
			log.error("cache failed", e);
		}
	}

	@Override
	public void onNetworkError(AwaredHttpRequest<?> request) {
		recordFailure(request.getRequestTime());
	}

	@Override
	public void preExecution(AwaredHttpRequest<?> request) {
		recordRequest();
	}
	
	private void recordRequest() {
		try {
			cache.get(REQUEST_COUNT_TOKEN + System.currentTimeMillis() / (interval * 1000L)).incrementAndGet();
		} catch (ExecutionException e) {
			log.error("cache failed", e);
		}
	}

	@Override
	public int getState() {
		// Rotates through the states: count 3 with stateCount 2 gives state 1.
		return count % this.stateCount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getStandbyServers() {
		return standbyServers;
	}

	public void setStandbyServers(String standbyServers) {
		this.standbyServers = standbyServers;
	}

	public int getStateCount() {
		return stateCount;
	}

	public void setStateCount(int stateCount) {
		this.stateCount = stateCount;
	}
	
	@Override
	public Map<String, String> getStandbyServerMap() {
		
		 // Parsed on the first call and then kept. Returns null while standbyServers is null, and
		 // a later setStandbyServers does not re-parse a map already built.
		 if(serverMap == null) {
			 String s = this.standbyServers;
			if(s != null) {
				serverMap = JsonUtil.fromJson(s, Map.class, String.class, String.class);
			}
		}
		return serverMap;
	}



	public static class Builder {
		private static final int DEFAULT_FAILURE_LIMIT = 10;
		private static final int DEFAULT_STATE_COUNT = 2;
		private static final int DEFAULT_FAILURE_RATIO = 50;
		private static final int DEFAULT_INTERVAL = 60;
		
		private int failureLimit = DEFAULT_FAILURE_LIMIT;  
		private String standbyServers;
		private int ratio = DEFAULT_FAILURE_RATIO;
		private int stateCount = DEFAULT_STATE_COUNT; 
		private int interval = DEFAULT_INTERVAL;
		
		public DefaultFailureSwitch build() {
			DefaultFailureSwitch dfs = new DefaultFailureSwitch();
			dfs.failureLimit = this.failureLimit;
			dfs.stateCount = this.stateCount;
			dfs.ratio = this.ratio;
			dfs.interval = this.interval;
			
			CacheLoader<String, AtomicInteger> loader = 
			new CacheLoader<String, AtomicInteger>() {
				@Override
				public AtomicInteger load(String key) {
					return new AtomicInteger(0);
				}
			};
			dfs.setStandbyServers(this.standbyServers);
			// Entries expire 2*interval seconds after creation or replacement, which keeps the
			// current and previous buckets and drops older keys. incrementAndGet changes a counter
			// without replacing the entry, so it does not extend the entry's life.
			dfs.cache = 
					CacheBuilder.newBuilder()
					.expireAfterWrite(interval * 2L, TimeUnit.SECONDS)
					.build(loader);
			return dfs;
		}
		
		public static Builder customize() {
			return new Builder();
		}
		
		public Builder withFailureLimit(int value) {
			failureLimit = value;
			return this;
		}
		
		public Builder withStandbyServers(String value) {
			standbyServers = value;
			return this;
		}
		
		public Builder withRatio(int value) {
			ratio = value;
			return this;
		}
		
		public Builder withStateCount(int value) {
			stateCount = value;
			return this;
		}
		
		public Builder withInterval(int value) {
			interval = value;
			return this;
		}

	}

	
}
