/*
 * Plain holder for a server error report; BaseResultBean.analyseData reads only error_msg from it,
 * while protocol_id and error_no default to 0.
 */
package com.pelnera.gameplatform.core.module;

public class ReportErrorBean {
	private String error_msg;
	private int protocol_id;
	private int error_no;

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public int getProtocol_id() {
		return protocol_id;
	}

	public void setProtocol_id(int protocol_id) {
		this.protocol_id = protocol_id;
	}

	public int getError_no() {
		return error_no;
	}

	public void setError_no(int error_no) {
		this.error_no = error_no;
	}
}
