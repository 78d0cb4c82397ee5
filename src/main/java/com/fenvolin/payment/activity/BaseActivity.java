/*
 * Base screen for the payment activities. It keeps up to three loading dialogs and builds prompt,
 * selection and item dialogs; an empty message falls back to a common error text. Back presses go
 * first to attached BaseFragment children, and a page alias and module name are reported through
 * IPageAlias and IModuleName. Lifecycle, theme, base context and result-launch calls are forwarded
 * to a PluginPresenter built with the activity: its onCreate runs before super.onCreate, and its
 * onDestroy runs after the dialogs are dismissed. On API level 26 a translucent or floating window
 * has its orientation reset by reflection and later orientation requests ignored.
 */
package com.fenvolin.payment.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.R;
import com.fenvolin.payment.dialog.ItemsDialog;
import com.fenvolin.payment.dialog.StatusLoadingDialog;
import com.fenvolin.payment.dialog.LoadingDialog;
import com.fenvolin.payment.dialog.NewLoadingDialog;
import com.fenvolin.payment.dialog.PromptDialog;
import com.fenvolin.payment.dialog.SelectionDialog;
import com.fenvolin.payment.fragment.BaseFragment;
import com.fenvolin.payment.model.FastPayInfo;
import com.fenvolin.payment.model.PopupInfo;
import com.fenvolin.payment.util.AppInitializer;
import com.fenvolin.payment.util.StateRestorer;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.ut.IModuleName;
import com.jalnelix.android.lib.ut.IPageAlias;
import com.qualator.framework.bundle.PluginPresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements IModuleName, IPageAlias {

    /**
     * Created lazily on the first showLoading and then reused, so each show only resets its cancel
     * behaviour instead of building a new dialog.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Replaced on every showNewLoading call after the previous instance has been dismissed.
     */
    protected NewLoadingDialog newLoadingDialog;
    /**
     * Kept after showing so showStatusLoading and refreshStatusLoading update the visible dialog
     * in place instead of stacking a second one.
     */
    private StatusLoadingDialog loadingNewDialog;
    /**
     * Built during construction because attachBaseContext, which the framework calls before
     * onCreate, already uses it.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    /**
     * Chains down to the three-argument form with no cancellable, no callback and cancelable true,
     * so back dismisses the dialog and nobody is told.
     */
    public void showLoading() {
        this.showLoading(null);
    }

    /**
     * Lets the caller decide whether back dismisses the dialog when no task or callback needs to
     * hear of the cancel.
     */
    public void showLoading(boolean cancelable) {
        this.showLoading(null, null, cancelable);
    }

    public void showLoading(final Cancellable cancellable) {
        this.showLoading(cancellable, null);
    }

    public void showLoading(final Cancellable cancellable, final BaseActivity.ProgressCallback callback) {
        this.showLoading(cancellable, callback, true);
    }

    /**
     * When a cancellable or a callback is given, the cancelable flag is ignored and the dialog is
     * always cancelable so the cancel can reach them; otherwise the flag applies as passed.
     */
    public void showLoading(final Cancellable cancellable, final BaseActivity.ProgressCallback callback, boolean cancelable) {
        // The destroyed check runs only above API level 17, the level that added isDestroyed; on
        // older devices the method goes straight on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed()) {
            return;
        }

        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.create(this);
        }

        if (cancellable == null && callback == null) {
            this.loadingDialog.setCancelable(cancelable);
            // The dialog is reused, so a listener left from an earlier call must be cleared or a
            // later cancel would reach an old task.
            this.loadingDialog.setOnCancelListener(null);
        } else {
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoggerFactory.getDefaultLogger().d("BaseActivity: onCancel");
                    // Either may be null; when both are set, the task is cancelled before the
                    // callback runs.
                    if (cancellable != null) {
                        cancellable.cancel();
                    }

                    if (callback != null) {
                        callback.onAfterCancel();
                    }
                }
            });
        }

        this.loadingDialog.show();
    }

    /**
     * The listener is detached before dismissing, so a stale task cannot be cancelled through this
     * reused dialog later.
     */
    public void hideLoading() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed()) {
            return;
        }

        if (this.loadingDialog != null) {
            this.loadingDialog.setOnCancelListener(null);
            this.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is started before the framework's own creation work.
        mPluginPresenter.onCreate();
        // StateRestorer runs on the saved bundle before super.onCreate; any exception is printed
        // and swallowed so creation still goes on.
        try {
            StateRestorer.restore(this, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //fix 8.0 crash
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Only on API level 26 with a translucent or floating window is the recorded screen
            // orientation reset to unspecified, before super.onCreate runs.
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        // Runs on every creation, recreation included, after the framework's onCreate.
        AppInitializer.init();
    }

    /**
     * Clicking the view first offers the back to attached BaseFragment children and finishes only
     * if none handled it; an id with no view wires nothing.
     */
    protected void setOnBackListener(int viewId) {
        View view = this.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!handleBack()) {
                        BaseActivity.this.finish();
                    }
                }
            });
        }

    }

    /**
     * A missing view or one that is not a TextView throws, which is caught and logged, so a wrong
     * id does not reach the caller.
     */
    public void setTitle(int viewId, String title) {
        try {
            ((TextView) this.findViewById(viewId)).setText(title);
        } catch (Exception e) {
            LoggerFactory.getDefaultLogger().e("设置标题失败");
            e.printStackTrace();
        }

    }

    public void setTitle(int viewId, int titleRes) {
        try {
            ((TextView) this.findViewById(viewId)).setText(titleRes);
        } catch (Exception e) {
            LoggerFactory.getDefaultLogger().e("设置标题失败");
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The method returns true when a fragment consumed the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return this.handleBack() ? true : super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Every attached BaseFragment is asked, even after one returns true, because the OR assignment
     * does not short-circuit; answers false, true, false give true. No BaseFragment, or any
     * exception, gives false.
     */
    private boolean handleBack() {
        boolean handle = false;
        try {
            List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        handle |= ((BaseFragment) fragment).onBackPressed();
                    }
                }
            }
        }catch (Exception e){}
        return handle;
    }

    /**
     * Uses the pay_ensure string as the single button label.
     */
    public void showPromptMessage(String message, int iconRes, PromptDialog.PromptButtonListener listener) {
        this.showPromptMessage(message, R.string.pay_ensure, iconRes, listener);
    }

    /**
     * Single-button, non-cancelable prompt; null or empty text becomes the common error message,
     * and an iconRes of zero or less sets no icon.
     */
    public void showPromptMessage(String message, int buttonTextRes, int iconRes, PromptDialog.PromptButtonListener listener) {
        if (this.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            message = this.getString(R.string.pay_common_error_tips);
        }

        PromptDialog dialog = PromptDialog.create(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(buttonTextRes, listener);
        if (iconRes > 0) {
            dialog.setIconResource(iconRes);
        }

        dialog.show();
    }

    /**
     * Same as the resource form, but with a literal button label.
     */
    public void showPromptMessage(String message, String buttonText, int iconRes, PromptDialog.PromptButtonListener listener) {
        if (this.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            message = this.getString(R.string.pay_common_error_tips);
        }

        PromptDialog dialog = PromptDialog.create(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(buttonText, listener);
        if (iconRes > 0) {
            dialog.setIconResource(iconRes);
        }

        dialog.show();
    }

    /**
     * Two-button, non-cancelable prompt; it returns null while finishing, so callers need a null
     * check, and otherwise returns the shown dialog so they can dismiss it later.
     */
    public PromptDialog showSelectionDialog(String message, int negativeTextRes, PromptDialog.PromptButtonListener negativeListener, int positiveTextRes, PromptDialog.PromptButtonListener positiveListener) {
        if (this.isFinishing()) {
            return null;
        }

        if (TextUtils.isEmpty(message)) {
            message = this.getString(R.string.pay_common_error_tips);
        }

        PromptDialog dialog = PromptDialog.create(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(positiveTextRes, positiveListener);
        dialog.setNegativeButton(negativeTextRes, negativeListener);
        dialog.show();
        return dialog;
    }

    public PromptDialog showSelectionDialog(String message, String negativeText, PromptDialog.PromptButtonListener negativeListener, String positiveText, PromptDialog.PromptButtonListener positiveListener) {
        if (this.isFinishing()) {
            return null;
        }

        if (TextUtils.isEmpty(message)) {
            message = this.getString(R.string.pay_common_error_tips);
        }

        PromptDialog dialog = PromptDialog.create(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(negativeText, negativeListener);
        dialog.show();
        return dialog;
    }

    /**
     * The resolved string still goes through the empty-message fallback in the delegate.
     */
    public PromptDialog showSelectionDialog(int messageRes, int negativeTextRes, PromptDialog.PromptButtonListener negativeListener, int positiveTextRes, PromptDialog.PromptButtonListener positiveListener) {
        return this.showSelectionDialog(this.getString(messageRes), negativeTextRes, negativeListener, positiveTextRes, positiveListener);
    }

    /**
     * Uses pay_cancel and pay_continue as the button labels and drops the returned dialog.
     */
    public void showSelectionDialog(String message, PromptDialog.PromptButtonListener cancelListener, PromptDialog.PromptButtonListener continueListener) {
        this.showSelectionDialog(TextUtils.isEmpty(message) ? this.getString(R.string.pay_common_error_tips) : message, R.string.pay_cancel, cancelListener, R.string.pay_continue, continueListener);
    }

    /**
     * One confirm button plus a separate cancel listener, with an optional sub-message; returns
     * null while finishing.
     */
    public SelectionDialog showNewSelectionDialog(String message, String subMessage, String buttonText, SelectionDialog.SelectionButtonListener cancelListener, SelectionDialog.SelectionButtonListener buttonListener) {
        if (TextUtils.isEmpty(message)) {
            message = this.getString(R.string.pay_common_error_tips);
        }

        if (this.isFinishing()) {
            return null;
        }

        if (TextUtils.isEmpty(message)) {
            message = this.getString(R.string.pay_common_error_tips);
        }

        SelectionDialog dialog = SelectionDialog.create(this);
        dialog.setMessage(message);
        dialog.setSubMessage(subMessage);
        dialog.setCancelable(false);
        dialog.setConfirmButton(buttonText, buttonListener);
        dialog.setCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    public String spm() {
        try {
            // Without GET_META_DATA, metaData is null and the alias is never found. Without a
            // PAGE_ALIAS, the local class name is used.
            ActivityInfo activityInfo = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            if (activityInfo != null && activityInfo.metaData != null) {
                String alias = activityInfo.metaData.getString("PAGE_ALIAS");
                if (!TextUtils.isEmpty(alias)) {
                    return alias;
                }
            }
        } catch (Exception e) {
            // A lookup failure is logged here, and control falls through to the class-name result.
            LoggerFactory.getDefaultLogger().e("no page alias", e);
        }


        return this.getLocalClassName();
    }

    /**
     * Any earlier titled dialog is dismissed and the shared loading dialog is hidden before the
     * new one shows, so only one spinner is visible.
     */
    public void showNewLoading(String title, String message) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed()) {
            return;
        }

        this.hideNewLoading();
        this.newLoadingDialog = NewLoadingDialog.create(this, title, message);
        this.hideLoading();
        this.newLoadingDialog.show();
    }

    /**
     * The field stays set after dismissing, so a later call simply dismisses the same instance
     * again.
     */
    public void hideNewLoading() {
        if (this.newLoadingDialog != null) {
            this.newLoadingDialog.dismiss();
        }

    }

    /**
     * A status dialog that is already showing is updated with the new info; otherwise a new one is
     * created and shown. Returns null when the activity is destroyed.
     */
    public StatusLoadingDialog showStatusLoading(PopupInfo info) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed()) {
            return null;
        }

        if (this.loadingNewDialog != null && this.loadingNewDialog.isShowing()) {
            this.loadingNewDialog.update(info);
        } else {
            this.loadingNewDialog = StatusLoadingDialog.create(this, info);
            this.loadingNewDialog.show();
        }

        return this.loadingNewDialog;
    }

    /**
     * Returns the field, possibly null, on every path, including when the activity is destroyed or
     * dismiss throws.
     */
    public StatusLoadingDialog hideStatusLoading() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed()) {
                return this.loadingNewDialog;
            }

            if (this.loadingNewDialog != null && this.loadingNewDialog.isShowing()) {
                this.loadingNewDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.loadingNewDialog;
    }

    /**
     * Does nothing unless a status dialog is currently showing; it never creates one.
     */
    public void refreshStatusLoading(PopupInfo info) {
        if (this.loadingNewDialog != null && this.loadingNewDialog.isShowing()) {
            this.loadingNewDialog.update(info);
        }

    }

    /**
     * Non-cancelable list of buttons with one preselected; an empty title is replaced by the
     * common error text, and null is returned when destroyed.
     */
    public Dialog showNewItemsDialog(String title, String message, ArrayList<FastPayInfo.ButtonInfo> buttons, FastPayInfo.ButtonInfo selectedButton, ItemsDialog.ItemCallback callback) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed()) {
            return null;
        }

        if (TextUtils.isEmpty(title)) {
            title = this.getString(R.string.pay_common_error_tips);
        }
        ItemsDialog dialog = ItemsDialog.create(this, TextUtils.isEmpty(title) ? this.getString(R.string.pay_common_error_tips) : title, message, buttons, selectedButton, callback);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDestroyed() is true now, so the hide methods would skip; the dialogs are dismissed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        hideNewLoading();
        if (loadingNewDialog != null) {
            loadingNewDialog.dismiss();
        }
        // The presenter is released last, after the loading dialogs are dismissed.
        mPluginPresenter.onDestroy();
    }

    /**
     * fix 8.0方向crash
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API level 26, a translucent or floating activity drops every orientation request;
        // other levels and opaque windows pass through to super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Android 8.0方向crash
     * 检查透明度
     */
    private boolean isTranslucentOrFloating() {
        // Reads the hidden Window styleable array and the hidden static
        // ActivityInfo.isTranslucentOrFloating by reflection; any failure is printed and reported
        // as false, so the orientation handling is skipped.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get
                    (null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Android 8.0方向crash
     */
    private boolean fixOrientation() {
        try {
            // Writes the activity's private mActivityInfo so its screenOrientation becomes
            // unspecified; returns true on success and false if the field cannot be reached.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 加载框被取消后的回调。
     */
    public interface ProgressCallback {
        /**
         * Runs inside the loading dialog's cancel listener, after any Cancellable passed with it
         * has been cancelled.
         */
        void onAfterCancel();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by the presenter, not newBase itself, becomes this activity's base
        // context.
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    public String module() {
        // The same module name is reported for every subclass, while spm varies per activity.
        return "pay";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is paused after the framework's own pause.
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // A zero from the presenter means no replacement, so the requested theme is applied
        // unchanged.
        int theme = mPluginPresenter.getTheme(resid);
        if (theme == 0) {
            theme = resid;
        }

        super.setTheme(theme);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the framework launches it; both overloads do this.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

}
