/*
 * Executes a prepared OkHttp Request in one of two ways: asynchronously, reporting to a
 * ResponseListener, or synchronously, returning the data or throwing APIException. Both paths pass
 * the raw Response to a ResponseHandler that builds a Result, and both close the response
 * afterward. Status code "0" counts as success and any other code as failure. The client, request,
 * handler and listener must be set through the setters before execution, and a missing request is
 * rejected with code "-00500".
 */
package com.galvavik.services.api.factory.http;

import com.galvavik.core.api.client.APIError;
import com.galvavik.core.api.client.APIException;
import com.galvavik.core.api.client.ResponseListener;
import com.galvavik.core.api.result.Result;
import com.galvavik.core.api.result.ResultData;
import com.galvavik.services.api.http.AwaredHttpRequest;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpRequest<T extends ResultData> extends AwaredHttpRequest<T> {
	private static final Logger log = LoggerFactory.getLogger(OkHttpRequest.class);

	private OkHttpClient client;
	private Request request = null;
	private ResponseListener<T> responseListener = null;
	private ResponseHandler<Result<T>> responseHandler = null;

	/**
	 * Errors reach the listener, not the caller, which sees an exception only for a missing
	 * request. This path does not set the request time or call preExecution or onNetworkError.
	 */
	@Override
	public void execute() throws APIException {
		if (request == null) {
			throw new APIException("-00500");
		}

		try {
			//the call is enqueued; onResponse() and onFailure() run on OkHttp's dispatcher threads
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					APIError apiError = new APIError();
					apiError.setErrorCode("-999");
					apiError.setMessage(e.getMessage());
					apiError.setRootCause(e);
					responseListener.onFailure(apiError);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					Result<T> result;
					try {
						result = responseHandler.handleResponse(response);
					} catch (Exception exp) {
						APIError apiError = new APIError();
						apiError.setErrorCode("-999");
						apiError.setMessage(exp.getMessage());
						apiError.setRootCause(exp);
						responseListener.onFailure(apiError);
						return;
					} finally {
						// The response is closed before the result is inspected, so the handler
						// must already have read everything it needs from the body.
						response.close();
					}
					if (result == null) {
						APIError apiError = new APIError();
						apiError.setErrorCode("-999");
						apiError.setMessage("No response");
						responseListener.onFailure(apiError);
					} else if (!"0".equals(result.getStatus().getStatuscode())) {
						responseListener.onFailure(result.getStatus());
					} else {
						responseListener.onResponse(result.getData());
					}
				}
			});
		} catch (Exception exp) {
			APIError apiError = new APIError();
			apiError.setErrorCode("-999");
			apiError.setMessage(exp.getMessage());
			apiError.setRootCause(exp);
			responseListener.onFailure(apiError);
		}
	}

	@Override
	public T executeSync() throws APIException {
		
		long start = System.currentTimeMillis(); 
		T result;
		if (request == null) {
			throw new APIException("-00500");
		}
		Response response = null;
		try {
			log.debug("Request URL: {}", request.url());
			// getRequestTime is the value DefaultFailureSwitch.onNetworkError compares with its
			// last switch time.
			setRequestTime(start);
			preExecution();
			//the call is executed on current thread and will block until the response come back
			response = client.newCall(request).execute();
			
			Result<T> apiResult = responseHandler.handleResponse(response);
			// A null Result becomes "-999"/"No response"; a non-zero status is thrown with that
			// status's own code and message.
			if (apiResult == null || !"0".equals(apiResult.getStatus().getStatuscode())) {
				if (apiResult != null) {
					throw new APIException(apiResult.getStatus().getStatuscode(), apiResult.getStatus().getMessage());
				} else {
					throw new APIException("-999", "No response");
				}

			}
			result = apiResult.getData();
			
			
		} catch (APIException exp) {
			throw exp;
		} catch (SocketTimeoutException exp) {
			log.error("Call API Error", exp);
			onNetworkError();
			throw new APIException("-999", exp.getMessage());
		} catch (NoRouteToHostException exp) {
			log.error("Call API Error", exp);
			onNetworkError();
			throw new APIException("-999", exp.getMessage());
		} catch (ConnectException exp) {
			log.error("Call API Error", exp);
			onNetworkError();
			throw new APIException("-999", exp.getMessage());
		} catch (Exception exp) {
			log.error("Call API Error", exp);
			throw new APIException("-999", exp.getMessage());
		} finally {
			// The response is null when the call itself threw, leaving nothing to close. The
			// duration is logged on success and failure alike.
			if (response != null) {
				response.close();
			}
			long duration = System.currentTimeMillis() - start;
			log.debug("Api Call Done in {} msecs", duration);
		}
		return result;
	}

	public ResponseListener<T> getResponseListener() {
		return responseListener;
	}

	public void setClient(OkHttpClient client) {
		this.client = client;
	}

	@Override
	public void setRequest(Object request) {
		// Callers must pass an okhttp3.Request; any other type fails the cast with
		// ClassCastException.
		this.request = (Request) request;
	}

	public void setResponseHandler(ResponseHandler<Result<T>> responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void setResponseListener(ResponseListener<T> responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * Turns a raw OkHttp Response into the typed Result. It may return null, which both execute
	 * paths report as "No response".
	 */
	public interface ResponseHandler<D> {
		D handleResponse(Response response) throws IOException;
	}

}
