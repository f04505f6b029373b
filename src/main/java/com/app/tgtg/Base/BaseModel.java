/*
 * Callback contracts for network results: each nested listener receives either a Retrofit Response
 * typed to user data, a post result or an email check, or the Throwable from a failed call.
 */
package com.app.tgtg.Base;

import com.app.tgtg.model.EmailCheckResult;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;

import retrofit2.Response;

public interface BaseModel {

    interface onUserDataResultListener {
        void onError(Throwable t);

        void onResponse(Response<UserData> response);
    }

    interface onPostResultListener {
        void onError(Throwable t);

        void onResponse(Response<PostResult> response);
    }

    interface onEmailCheckResultListener{
        void onError(Throwable t);

        void onResponse(Response<EmailCheckResult> response);
    };

}
