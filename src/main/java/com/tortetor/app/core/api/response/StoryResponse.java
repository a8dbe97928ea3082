/*
 * Carries the DBStory rows under "data" and an APIError under "error" from a JSON reply. A key
 * missing from the body leaves its field null, so callers check both fields before use.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.model.APIError;

import java.util.List;

public class StoryResponse {

	@SerializedName("data")
	@Expose
	private List<DBStory> data;
	@SerializedName("error")
	@Expose
	private APIError error;

	public List<DBStory> getData() {
		return data;
	}

	public APIError getError() {
		return error;
	}

	public void setData(List<DBStory> data) {
		this.data = data;
	}

	public void setError(APIError error) {
		this.error = error;
	}
}
