/*
 * Provides an AsyncTask-like flow on top of LoaderManager. execute calls onPreExecute on the
 * caller's thread, runs doInBackground inside an AsyncTaskLoader, and passes the Boolean result to
 * onPostExecute when loading finishes. A single progress dialog fragment is held in a static field
 * shared by all tasks; the continueProgress and retainProgress flags let consecutive tasks keep
 * one dialog open. Errors are shown by starting AlertActivity as a new task.
 */
package ru.elmenia.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.share.AlertActivity;

public abstract class CustomAsyncTask<T> {

    private static String   PROGRESS_FRAGMENT_TAG = "async_task_progress";
    private final Context   taskContext;
    private final LoaderManager taskLoaderManager;
    private final FragmentManager taskFragmentManager;
    /**
     * When true, initProgress reuses an existing dialog and only changes its message.
     */
    private Boolean         continueProgress = false;
    /**
     * When true, closeProgress leaves the dialog showing, and only killProgress removes it.
     */
    private Boolean         retainProgress = false;
    /**
     * Static, so one dialog is shared by every task in the process. A later task's initProgress
     * either replaces this dialog or, with continueProgress, reuses it.
     */
    private static ProgressDialogFragment  taskProgress;


    protected abstract Boolean doInBackground(T taskData);
    protected abstract void onPreExecute();
    protected abstract void onPostExecute(Boolean result);

    /**
     * Abstract so that execute can subclass it inline and route loadInBackground to the task's
     * doInBackground.
     */
    private abstract class CustomAsyncTaskLoader extends AsyncTaskLoader<Boolean> {

        public CustomAsyncTaskLoader(Context context) {
            super(context);
        }
    }

    public CustomAsyncTask(Context context, LoaderManager loaderManager, FragmentManager fragmentManager) {
        taskContext = context;
        taskLoaderManager = loaderManager;
        taskFragmentManager = fragmentManager;
    }

    public Context getTaskContext() {
        return taskContext;
    }
    public LoaderManager getTaskLoaderManager() {
        return taskLoaderManager;
    }
    public FragmentManager getTaskFragmentManager() {
        return taskFragmentManager;
    }
    public void setContinueProgress(Boolean flag) {
        continueProgress = flag;
    }
    public void setRetainProgress(Boolean flag) {
        retainProgress = flag;
    }

    public void execute(final T taskData) {
        onPreExecute();
        // Every task uses loader id 0. restartLoader discards any earlier loader with that id, so
        // a second execute on the same LoaderManager replaces one still running.
        taskLoaderManager.restartLoader(0, null, new LoaderManager.LoaderCallbacks<Boolean>() {
            @Override
            public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                return new CustomAsyncTaskLoader(taskContext) {
                    @Override
                    protected void onStartLoading() {
                        super.onStartLoading();
                        // An AsyncTaskLoader does not start loading by itself; forceLoad begins
                        // loadInBackground as soon as the loader starts.
                        forceLoad();
                    }
                    @Override
                    public Boolean loadInBackground() {
                        return doInBackground(taskData);
                    }
                };
            }
            @Override
            public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
                // The loader is destroyed before the callback so the LoaderManager does not keep
                // it and hand the same result back later.
                taskLoaderManager.destroyLoader(0);
                onPostExecute(data);
                // Runs after onPostExecute, so any dialog still held in the shared field at that
                // point is dismissed unless retainProgress is set.
                closeProgress();
            }
            @Override
            public void onLoaderReset(Loader<Boolean> loader) {
                // Called while the loader is being destroyed; destroying it again throws.
            }
        });
    }

    /**
     * Removes the dialog whatever the flags say. FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from a Context that is not an Activity.
     */
    void  processRequestException(String errorText) {
        killProgress();
        final Intent mainIntent = new Intent(getTaskContext(), AlertActivity.class);
        mainIntent.putExtra("message", errorText);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getTaskContext().startActivity(mainIntent);
    }

    public void killProgress() {
        if ( taskProgress != null ) {
            taskProgress.dismissAllowingStateLoss();
            taskProgress = null;
        }
    }

    protected void closeProgress() {
        if ( taskProgress != null && !retainProgress) {
            taskProgress.dismissAllowingStateLoss();
            taskProgress = null;
        }
    }


    void initProgress(String actionText) {
        // Without continueProgress, an existing dialog is dismissed and replaced. Errors from the
        // dismissal are ignored, and the field is cleared in finally either way.
        if (taskProgress != null && !continueProgress)  {
            try {
                taskProgress.dismissAllowingStateLoss();
            } catch (Exception ex) {
            } finally {
                taskProgress = null;
            }
        }
        if (taskProgress == null) {
            taskProgress = ProgressDialogFragment.newInstance(actionText);
            taskProgress.show(getTaskFragmentManager(), PROGRESS_FRAGMENT_TAG);
        } else {
            taskProgress.setMessage(actionText);
        }
    }

    void updateProgress(String actionText) {
        if (taskProgress != null)  {
            taskProgress.setMessage(actionText);
        }
    }



    public static class ProgressDialogFragment extends DialogFragment {
        private  ProgressDialog progressDialog = null;

        public void setMessage(String actionText) {
            if (getArguments() !=null) {
                getArguments().putString("actionText",actionText);
            }
            if (progressDialog != null) {
                progressDialog.setMessage(actionText);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment is kept across configuration changes, so the static taskProgress
            // reference keeps pointing at the live instance.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_dialog_progress, container, false);

            // The transparent window background leaves only the inflated layout visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            return view;
        }

        public static ProgressDialogFragment newInstance(String actionText) {
            ProgressDialogFragment mDialog = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString("actionText", actionText);
            mDialog.setArguments(args);

            // Not cancelable by the user; the dialog goes away only through the outer class's
            // dismiss calls.
            mDialog.setCancelable(false);
            return mDialog;
        }

    }

}
