/*
 * Supplies the closed-assignments page of the assignment list: getAssignments(page) creates a
 * deferred, fetchClosedAssignments requests that page for the current student and resolves the
 * deferred with the response, and the returned promise is what the list consumes. With no student,
 * the deferred resolves with null at once.
 */
package com.application.xeropan.classroom.fragment;

import android.util.Log;

import com.application.xeropan.R;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.XActivity;

import org.androidannotations.annotations.EFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_assignment_list)
public class ClosedAssignmentsFragment extends AssignmentListFragment {

    @Override
    protected void doOnViewCreated() {

    }

    public void fetchClosedAssignments(final org.jdeferred.Deferred assignmentsDeferred, final int page) {

        Log.d("Fetch assignments", "intial load...");

        // Requires the host to be a ClassRoomPagerActivity; any other host throws
        // ClassCastException here.
        String classId = ((ClassRoomPagerActivity) getXActivity()).getClassId();

        if (app.getStudent() != null) {
            ((XActivity) getXActivity()).classRoomWebServerService.getClosedAssignmentsByStudent((int) app.getStudent().getExternalId(), classId,  page,  new Callback<AssignmentResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    // the deferred stays pending: retrying loads the same page into it
                    ClassRoomErrorHandler.handleError(error, (XActivity) getXActivity(), () -> fetchClosedAssignments(assignmentsDeferred, page));
                }

                @Override
                public void success(AssignmentResponse assignmentResponse, Response response) {
                    // A null or invalid response leaves the deferred unresolved.
                    if (assignmentResponse != null && assignmentResponse.isValid()) {
                        assignmentsDeferred.resolve(assignmentResponse);
                    }
                }
            });

        } else {
            assignmentsDeferred.resolve(null);
        }
    }

    /**
     * Returns the deferred itself, typed as a Promise; the request starts before the caller can
     * attach callbacks, which jdeferred still delivers if it is already resolved.
     */
    @Override
    protected org.jdeferred.Promise getAssignments(int page) {
        final org.jdeferred.impl.DeferredObject assignmentsDeferred = new org.jdeferred.impl.DeferredObject();
        fetchClosedAssignments(assignmentsDeferred, page);
        assignmentsDeferred.promise();
        return assignmentsDeferred;
    }

    @Override
    protected int getHeader() {
        return R.string.closed_assignments;
    }
}
