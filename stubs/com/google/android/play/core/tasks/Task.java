// Stand-in for com.google.android.play.core.tasks.Task (Play Core library 1.10): the outcome of
// an asynchronous Play Core call.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
