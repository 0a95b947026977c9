package com.torvefen.sjlog.net.LDNetDiagnoService;

/**
 * 诊断监听接口，用来执行诊断结果的传递。
 *
 */
public interface DiagnoListener 
{
    /**
     * 网络诊断过程产生的信息。
     */
	public void OnNetDiagnoUpdated(String log);
	
	/**
	 * 网络诊断全部结束的信息。
	 */
	public void OnNetDiagnoFinished(String log);

	/***
	 * 返回当前进度和总数
	 * @param current 当前进度
	 * @param total 总数
	 */
	public void OnNetDialogProgrss(int current, int total);

}
