/*
 * Maps a JSON reply with "data", "error" and "status" keys onto a list of DBUpComing rows, an
 * APIError and a Boolean. The error field can only be filled by deserialization.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.db.model.DBUpComing;
import com.tortetor.app.core.model.APIError;

import java.util.List;

public class UpComingResponse {

	@SerializedName("data")
	@Expose
	private List<DBUpComing> data = null;
	@SerializedName("error")
	@Expose
	private APIError error;
	/**
	 * Boxed Boolean, so an absent "status" key gives null rather than false, and unboxing it
	 * unchecked throws.
	 */
	@SerializedName("status")
	@Expose
	private Boolean status;

	public List<DBUpComing> getData() {
		return data;
	}

	public APIError getError() {
		return error;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setData(List<DBUpComing> data) {
		this.data = data;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}
}
