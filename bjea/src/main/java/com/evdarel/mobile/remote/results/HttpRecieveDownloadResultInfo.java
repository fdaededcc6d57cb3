/*
 * Tracks a file download through its total and received byte counts and the local file path.
 * Neither isStringMessage nor isBytesMessage is true, so the inherited string parse does nothing
 * and the values arrive only through the setters. Progress and completion are both worked out from
 * these fields.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

public class HttpRecieveDownloadResultInfo extends
		HttpMultipleStageMessageBaseInfo {
	private long mTotalBytesCount = -1;
	private long mAlreadyDownloadBytesCount = -1;
	private String mLocalFileAbsPath = "";

	public long getAlreadyDownloadBytesCount() {
		return mAlreadyDownloadBytesCount;
	}

	public String getLocalFileAbsPath() {
		return mLocalFileAbsPath;
	}

	@Override
	public String getMessageDescription() {
		return "recieved download info";
	}

	@Override
	public int getMessageType() {
		return HttpResultBase.MESSAGE_TYPE_RECIEVE_DOWNLOADS_INFOS;
	}

	public int getProgress() {
		// Percentage, truncated. For example, 512 of 2048 bytes gives 25; a total of 0 bytes gives 100.
		if (mTotalBytesCount == 0)
			return 100;
		// Multiplying by 100 before dividing keeps a partial download from truncating to 0, and
		// the long arithmetic keeps large byte counts from overflowing int.
		return (int) (mAlreadyDownloadBytesCount * 100 / mTotalBytesCount);
	}

	public long getTotalBytesCount() {
		return mTotalBytesCount;
	}

	@Override
	public boolean isBytesMessage() {
		return false;
	}

	@Override
	public boolean isDone() {

		// Finished when the received count equals the total, when the action failed, or when the
		// result is OK but the action was forcibly terminated. For example, 2048 of 2048 bytes is
		// done, but 512 of 2048 with code 1 and details 4 is not.
		return (mTotalBytesCount == mAlreadyDownloadBytesCount)
				|| (resultCode == HttpResultBase.RESULT_CODE_ACTION_DONE_ERROR || (resultCode == HttpResultBase.RESULT_CODE_OK && resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_ACTION_IS_FORCIBLE_TERMINATED));// 强行取消也算它结束了！！！
	}

	@Override
	public boolean isStringMessage() {
		return false;
	}

	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in HttpRecieveDownloadResultInfo"));
	}

	public void setAlreadyDownloadBytesCount(long alreadyDownloadBytesCount) {
		mAlreadyDownloadBytesCount = alreadyDownloadBytesCount;
	}

	public void setLocalFileAbsPath(String localFileAbsPath) {
		mLocalFileAbsPath = localFileAbsPath;
	}

	public void setTotalBytesCount(long totalBytesCount) {
		mTotalBytesCount = totalBytesCount;
	}

	@Override
	public String toString() {
		return "HttpRecieveDownloadResultInfo [mTotalBytesCount="
				+ mTotalBytesCount + ", mAlreadyDownloadBytesCount="
				+ mAlreadyDownloadBytesCount + ", mLocalFileAbsPath="
				+ mLocalFileAbsPath + "]";
	}

}
