/*
 * Holds the page number, the page size and whether the server should also return the total item
 * count. Both numbers are kept at 1 or above.
 */
package com.evdarel.mobile.bjea;

/**
 * 分页请求的参数类
 *
 */
public class BJEAPageRequestArgument {

	/**
	 * pageNo counts from 1, not 0.
	 */
	private int pageNo;
	private int pageSize;
	// 该标志位表示是否要在本次请求中将数据的条目数统计并传往客户端
	private boolean isRequestItemCount;
	
	/**
	 * 默认构造函数－默认该请求要条目数量
	 */
	public BJEAPageRequestArgument(){
		// Defaults: first page, ten items, count requested.
		this.pageNo = 1;
		this.pageSize = 10;
		this.isRequestItemCount = true;
	}
	
	/**
	 * 用户自定义构造函数
	 * @param pageNo 页号，要大于等于1
	 * @param pageSize 每页条目数，要大于等于1
	 * @param isRequestItemCount 该请求是否要条目数量
	 */
	public BJEAPageRequestArgument(int pageNo, int pageSize, boolean isRequestItemCount){
		// Goes through the setters so their range checks apply; an invalid number throws before
		// the later fields are set.
		this.setPageNo(pageNo);
		this.setPageSize(pageSize);
		this.setRequestItemCount(isRequestItemCount);
	}
	
	/**
	 * 仅初始化是否要条目数量的构造函数
	 * @param isRequestItemCount
	 */
	public BJEAPageRequestArgument(boolean isRequestItemCount){
		// Skips the setters; the constant defaults 1 and 10 already meet their checks.
		this.isRequestItemCount = isRequestItemCount;
		this.pageNo = 1;
		this.pageSize = 10;
	}
	/**
	 * 获取当前设置的页号
	 */
	public int getPageNo(){
		return this.pageNo;
	}
	/**
	 * 获取当前设置的每页条目数
	 */
	public int getPageSize(){
		return this.pageSize;
	}
	/**
	 * 获取是否要从服务器端获取条目的信息
	 */
	public boolean isRequestItemCount(){
		return this.isRequestItemCount;
	}
	/**
	 * 设置是否要从服务器端获取条目的信息
	 * @param isRequestItemCount
	 */
	public void setRequestItemCount(boolean isRequestItemCount){
		this.isRequestItemCount = isRequestItemCount;
	}
	/**
	 * 设置页号
	 * @param pageNo 要大于等于1
	 */
	public void setPageNo(int pageNo){
		// For pageNo 0 this throws with the message "pageNo[0] cannot be less than 1" and leaves
		// the field unchanged.
		if(pageNo < 1){
			throw BJEAMonitorAppException.argumentException("pageNo[" + pageNo + "] cannot be less than 1");
		}
		this.pageNo = pageNo;
	}
	
	/**
	 * 设置每页条目数
	 * @param pageSize 要大于等于1
	 */
	public void setPageSize(int pageSize){
		if(pageSize < 1){
			throw BJEAMonitorAppException.argumentException("pageSize[" + pageSize + "] cannot be less than 1");
		}
		this.pageSize = pageSize;
	}
}
