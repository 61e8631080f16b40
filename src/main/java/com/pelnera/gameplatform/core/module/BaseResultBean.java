/*
 * Base for server result beans: it holds an error code that analyseData derives from an attached
 * ReportErrorBean, replacing whatever the constructor set.
 */
package com.pelnera.gameplatform.core.module;

import com.zalbevia.android.framework.model.BaseBean;

public class BaseResultBean implements BaseBean {
	private String mErrorCode = "";

	BaseResultBean(String errorCode) {
		this.mErrorCode = errorCode;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	/**
	 * With no report the code becomes "", with a report lacking error_msg it becomes "0", and
	 * otherwise it is the message itself, so error_msg "timeout" yields "timeout".
	 */
	@Override
	public void analyseData() {
		if (getErrorReport() == null) {
			mErrorCode = "";
		} else {
			if (getErrorReport().getError_msg() == null) {
				mErrorCode = "0";
			} else {
				mErrorCode = getErrorReport().getError_msg();
			}

		}
	}

	private ReportErrorBean errorReport;

	private ReportErrorBean getErrorReport() {
		return errorReport;
	}

	public void setErrorReport(ReportErrorBean errorReport) {
		this.errorReport = errorReport;
	}

}
