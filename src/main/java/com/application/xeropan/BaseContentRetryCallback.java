/*
 * Answers a classroom retry request by asking the host activity to fetch open assignments again,
 * reusing the LessonResultResponse captured when this callback was built.
 */
package com.application.xeropan;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.responses.LessonResultResponse;

public final class BaseContentRetryCallback implements ClassroomRetryCallback {
	private final BaseContentActivity host;
	private final LessonResultResponse response;

	public BaseContentRetryCallback(BaseContentActivity host, LessonResultResponse response) {
		this.host = host;
		this.response = response;
	}

	@Override
	public final void onRetryRequest() {
		host.getOpenAssignments(response);
	}
}
