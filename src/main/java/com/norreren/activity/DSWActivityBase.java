/*
 * Activity that hands each lifecycle callback to AdManager.getActivityService() after calling
 * super, except onDestroy, which calls the service first. onCreate initializes AdManager, hands
 * the service this activity along with a message handler and a resume callback, and registers
 * launchers for content picking, permissions and starting activities. Results from the
 * start-activity launcher return to the service with request code 0, and only when they are
 * RESULT_OK. Legacy onActivityResult forwards only request code 1001.
 */
package com.norreren.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.support.ReflectUtil;

import app.callback.AdCallback;
import callback.MessageHandler;

import com.norreren.util.debug.DSWDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DSWActivityBase extends ComponentActivity {

    /**
     * Registered in a field initializer, during construction, which satisfies AndroidX's rule that
     * launchers be registered before the activity is STARTED.
     */
    private final ActivityResultLauncher uriLauncher =
            registerForActivityResult(new contracts.GetContentContract(), uri -> dispatchUri(uri));

    private static void dispatchUri(Uri uri) {
        if (core.AdManager.getContentPicker().getUriCallback() != null) {
            core.AdManager.getContentPicker().getUriCallback().onUriSelected(uri);
        }
    }

    private static void dispatchPermissionResults(java.util.Map results) {
        core.AdManager.getPermissionManager().onPermissionsResult(results);
    }
    private ActivityResultLauncher resultLauncher;
    /**
     * Cached after the first successful reflective lookup of the static EnterForeground(String)
     * method on pushClassName.
     */
    Method pushMethod = null;
    String pushClassName = "com.norreren.service.DSWPushMessageToUnity";
    String foregroundMethodName="EnterForeground";

    private final Map initFlags = new HashMap();

    /**
     * Example: checkInit("x") returns false and stores true, and every later checkInit("x")
     * returns true; because only true is ever stored, a known key always yields true.
     */
    public boolean checkInit(String key) {
        if (initFlags.containsKey(key)) {
            Boolean flag = (Boolean) initFlags.get(key);
            return Boolean.TRUE.equals(flag);
        } else {
            initFlags.put(key, true);
            return false;
        }
    }

    public void testAction(String activityClassName, String dontCare) {
    }
    protected void closeSplash() {
        core.AdManager.getActivityService().hideImageLater();
    }

    protected void enterForeground() {
        try {
            // When the lookup returns null, it is retried on the next call.
            if (pushMethod==null) {
                pushMethod=ReflectUtil.getStaticMethod(pushClassName,foregroundMethodName, String.class);
            }
            if (pushMethod!=null) {
                // For a static method the receiver passed to invoke is ignored; exceptions other
                // than the two caught below propagate.
                pushMethod.invoke(this,"");
            }
        } catch (IllegalAccessException e) {
            DSWDebug.LogE("enterForeground IllegalAccessException error ="+e.getMessage());
        } catch (InvocationTargetException e) {
            DSWDebug.LogE("enterForeground InvocationTargetException error ="+e.getMessage());
        }
    }

    public void myHandleMessage(Message msg) {
        DSWDebug.LogD("myHandleMessage");
    }

    /** @noinspection unused*/
    @Keep
    public void renderView() {
        // @Keep stops code shrinking from removing this method.
        core.AdManager.getActivityService().initImageView();
    }

    /** @noinspection unused*/
    public void showAd(int count, String type, int position, int relocate) {
    }

    /** @noinspection unused*/
    public void showAdInspector(View button) {
        // Both the ad service and its ad base must exist, otherwise nothing happens.
        if (core.AdManager.getAdService() != null &&  core.AdManager.getAdService().getAdBase() != null) {
            core.AdManager.getAdService().getAdBase().showAdInspector();
            core.AdManager.getActivityService().logDebugState(false);
        }
    }

    protected void showSplash() {
        core.AdManager.getActivityService().showImageLater();
    }

    /**
     * Non-OK results are dropped, so lastRequestCode keeps its value and screenLaunched stays set
     * until the next onResume clears it.
     */
    protected void myOnActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            core.AdManager.getActivityService().onActivityResult(0, result.getResultCode(), data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code end here, including those started by launchIntent
        // with a code other than 1001.
        if (requestCode == 1001) {
            core.AdManager.getActivityService().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AdManager must be initialized before its services are fetched below.
        core.AdManager.initialize();
        core.AdManager.getActivityService().initActivity(this,
                new MessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        myHandleMessage(msg);
                    }
                },
                new AdCallback() {
                    @Override
                    public void onCallback(Object obj) {
                        onResume2();
                    }
                });
        core.AdManager.getContentPicker().setLauncher(uriLauncher);
        // Still registered inside onCreate, which is before STARTED and therefore allowed.
        ActivityResultLauncher permissionLauncher =
                registerForActivityResult(new contracts.RequestPermissionsContract(), result -> dispatchPermissionResults(result));
        core.AdManager.getPermissionManager().setPermissionLauncher(permissionLauncher);

        contracts.StartActivityContract contract=new contracts.StartActivityContract();
        resultLauncher=registerForActivityResult(contract, (result) -> myOnActivityResult((ActivityResult)result));
        core.AdManager.getActivityService().setResultLauncher(resultLauncher);
    }

    @Override
    protected void onDestroy() {
        DSWDebug.LogD("app onDestroy");
        // The service tears down the adapters before super.onDestroy runs.
        core.AdManager.getActivityService().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        core.AdManager.getActivityService().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        core.AdManager.getActivityService().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        core.AdManager.getActivityService().onResume();
    }

    /**
     * Runs when the resumeCallback handed to initActivity is invoked.
     */
    protected void onResume2() {
        enterForeground();
    }

    protected void onStarted() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        core.AdManager.getActivityService().onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        core.AdManager.getActivityService().onStop();
    }

}
