/*
 * Runs doInBackground on a thread pool supplied by the subclass and delivers progress, results and
 * cancellation back through one shared static Handler. execute moves status from PENDING to
 * RUNNING, calls onPreExecute on the caller's thread, stores the params in the worker and submits
 * the FutureTask. When the future completes, done() posts either a result message or a cancel
 * message. The handler then calls finish, which runs onPostExecute and marks the task FINISHED, or
 * it calls onCancelled. A task can be executed only once.
 */
package com.torvefen.sjlog.net.LDNetDiagnoService;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 使用自定义的线程池进行异步网络诊断处理。
 *
 */
public abstract class AsyncDiagnoTask<Params, Progress, Result> {

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initialises this class,
	 * so every task's callbacks run on that thread.
	 */
	private static final InternalHandler handler = new InternalHandler();
	
	private final WorkerCallable<Params, Result> worker;
	private final FutureTask<Result> future;
	
	/**
	 * Volatile because execute writes it on the caller's thread while finish writes it on the
	 * handler's thread.
	 */
	private volatile Status status = Status.PENDING;
	
    /**
     * 创建自定义的线程池。
     */
    protected abstract ThreadPoolExecutor getExecutor();
	
    /**
     * 创建一个异步任务对象。
     */
    public AsyncDiagnoTask()
    {
    	worker = new WorkerCallable<Params, Result>()
    	{
            @Override
            public Result call() throws Exception
            {
                return doInBackground(this.params);
            }
    	};
    	
    	future = new FutureTask<Result>(worker)
    	{
			@Override
			protected void done() 
			{
				Message message;
				Result result = null;
				try 
				{
					// done() runs only after the future has completed, so get() returns at once or
					// throws.
					result = get();
				} 
				catch (InterruptedException e)
				{
					// Restores the interrupt flag, leaves result null and falls through to post a
					// null result.
					Thread.currentThread().interrupt();
				} 
				catch (ExecutionException e) 
				{
					// An exception from doInBackground is rethrown on the pool thread, and no
					// message is posted, so neither onPostExecute nor onCancelled runs.
					throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
				} 
				catch (CancellationException e) 
				{
					// The data array is null here, and the handler reads only task for
					// MESSAGE_CANCEL.
					message = handler.obtainMessage(InternalHandler.MESSAGE_CANCEL, new AsyncResult<Result>(AsyncDiagnoTask.this, (Result[]) null));
					message.sendToTarget();
					return;
				} 
				catch (Throwable e)
				{
				}

				// Wraps the single result as a one-element array, which the handler reads back as
				// data[0].
				message = handler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT, new AsyncResult<Result>(AsyncDiagnoTask.this, result));
				message.sendToTarget();
			}
    	};
    }
    
    /**
     * 开始执行任务。
     */
    public final AsyncDiagnoTask<Params, Progress, Result> execute(Params... params) 
    {
        // Only a PENDING task may start; a second execute throws whether the first run is still
        // going or has finished.
        if (status != Status.PENDING) 
        {
            switch (status) 
            {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: " + "the task has already been executed " + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;
        onPreExecute();

        // Params are set before submission, so the pool thread sees them when call() runs.
        worker.params = params;

        ThreadPoolExecutor executor = getExecutor();
        if (executor != null)
        {
        	executor.execute(future);
        	return this;
        }
        else
        {
        	// With no executor nothing is submitted, status stays RUNNING and the caller gets
        	// null.
        	return null;
        }
    }

    /**
     * 尝试取消任务。
     * 
     * @param mayInterruptIfRunning true表示通过中断任务的方法来取消任务；false表示允许正在执行的任务执行完成。
     */
    public final boolean cancel(boolean mayInterruptIfRunning) 
    {
        // A successful cancel makes done() catch CancellationException, so onCancelled later runs
        // on the handler thread; finish is not called, and status does not become FINISHED.
        return this.future.cancel(mayInterruptIfRunning);
    }
	
    /**
     * 检测任务是否被取消了。一般在doInBackground(Params...)方法中检查，以便在doInBackground(Params...)
     * 执行完成后适当地对任务后续处理（比如清理资源）。任务被取消时会触发onCancelled()方法的执行。
	 */
    public final boolean isCancelled() 
    {
    	return this.future.isCancelled();
    }
    
    /**
     * 发布进度，在主线程中触发onProgressUpdate(Progress...)。
     */
    protected final void publishProgress(Progress... values) 
    {
    	Message msg = new Message();
    	msg.what = InternalHandler.MESSAGE_POST_PROGRESS;
    	// The varargs array is passed unchanged to onProgressUpdate by the handler.
    	msg.obj = new AsyncResult<Progress>(this, values);
        handler.sendMessage(msg);
    }

    /**
     * 当任务通过execute(Params...)方法运行时都会被执行。
     * 参数params即为execute方法的参数。
     * onPreExecute()执行完成之后都会执行此方法。
     */
    protected abstract Result doInBackground(Params... params);
    
    /**
     * 在doInBackground(Params...)方法执行之前被调用。
     */
    protected void onPreExecute() 
    {
    }
    
    /**
     * 在doInBackground(Params...)方法执行之后被调用。
     */
    protected void onPostExecute(Result result) 
    {
    }

    /**
     * 在使用publishProgress(Progress...)方法之后调用。
     */
    protected void onProgressUpdate(Progress... values) 
    {
    }

    /**
     * 在任务被取消之后被调用。
     */
    protected abstract void onCancelled();
    


    private static class AsyncResult<Data> 
    {
        final AsyncDiagnoTask task;       
        final Data[] data;

        AsyncResult(AsyncDiagnoTask task, Data... data)
        {
        	this.task = task;
            this.data = data;
        }
        
    }
    
    private static class InternalHandler extends Handler 
    {
    	/**
    	 * These codes select which callback handleMessage invokes for the AsyncResult carried in
    	 * msg.obj.
    	 */
    	public static final int MESSAGE_CANCEL = 3;
    	public static final int MESSAGE_POST_RESULT = 1;
    	public static final int MESSAGE_POST_PROGRESS = 2;
    	
    	@SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) 
        {
            AsyncResult result = (AsyncResult) msg.obj;
            switch (msg.what) 
            {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_CANCEL:
                	result.task.onCancelled();
                	break;
            }
        }
    }
    
    protected void finish(Result result)
    {
        // If the task was cancelled after doInBackground returned, onPostExecute receives null
        // instead of the result.
        onPostExecute(isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    public enum Status 
    {        
        PENDING,        
        RUNNING,        
        FINISHED,    
    }

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> 
    {
    	/**
    	 * Filled by execute just before the FutureTask is submitted.
    	 */
    	Params[] params;
    }

}
