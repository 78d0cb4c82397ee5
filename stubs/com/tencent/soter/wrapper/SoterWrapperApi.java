/*
 * Stand-in of the fingerprint framework (a device service): this device has a software key store, so it supports fingerprint
 * payment once the app's server does. Keys are RSA pairs kept in memory: the app secure key (ASK) signs the auth key, and the
 * auth key signs each authentication's json, which holds the app server's challenge (RSASSA-PSS, SHA-256). Its sensor
 * recognises the finger FINGER_READ_MS after the challenge came, unless the authentication was cancelled by then.
 */
package com.tencent.soter.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.soter.core.model.SoterSignatureResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;
import com.tencent.soter.wrapper.wrap_task.SoterTaskManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Map;
import java.util.WeakHashMap;

public class SoterWrapperApi {

    public static final int ERR_NOT_SUPPORT = 2;
    public static final int ERR_AUTH_KEY_NOT_FOUND = 3;
    public static final int ERR_UPLOAD_FAILED = 6;
    public static final int ERR_GET_CHALLENGE = 7;
    public static final int ERR_USER_CANCELLED = 24;
    public static final int SALT_LENGTH = 20;
    public static final long FINGER_READ_MS = 300;

    private static volatile boolean supported;
    /** The app's keys ([ASK, auth key]) by application: a key store belongs to the installed app. */
    private static final Map<Context, KeyPair[]> keyStores = new WeakHashMap<>();

    /**
     * In this stub, support rests only on the app's answer. The real framework also checks that
     * the device itself supports Soter and reports not supported when it does not.
     */
    public static void init(Context context, SoterProcessCallback<SoterProcessNoExtResult> callback, InitializeParam param) {
        supported = param.getGetSupportNetWrapper() != null && param.getGetSupportNetWrapper().isSupport();
        if (param.getSoterLogger() != null) {
            param.getSoterLogger().i("Soter", "init: support %s", supported);
        }
        callback.onResult(supported ? new SoterProcessNoExtResult(SoterProcessResultBase.ERR_OK, "ok")
                : new SoterProcessNoExtResult(ERR_NOT_SUPPORT, "not support"));
    }

    public static boolean isSupportSoter() {
        return supported;
    }

    /**
     * Makes the ASK (once) and a new auth key, and has the app upload each public key; the auth key is usable once both
     * uploads succeeded.
     */
    public static void prepareAuthKey(Context context, final SoterProcessCallback<SoterProcessKeyPreparationResult> callback,
                                      IWrapUploadKeyNet askNet, final IWrapUploadKeyNet authKeyNet) {
        // In this stub, keys live only in an in-memory map and are lost when the process ends. The
        // real framework keeps them in the device's Android key store, where they last across
        // restarts.
        final KeyPair[] keys = keyStore(context);
        final KeyPair ask = keys[0];
        try {
            final KeyPair askPair = ask != null ? ask : newKeyPair();
            final KeyPair authPair = newKeyPair();
            final IWrapUploadKeyNet.UploadCallback uploadAuthKey = new IWrapUploadKeyNet.UploadCallback() {
                @Override
                public void onResult(boolean uploaded) {
                    if (uploaded) {
                        keys[1] = authPair;
                    }
                    callback.onResult(uploaded ? new SoterProcessKeyPreparationResult(SoterProcessResultBase.ERR_OK, "ok")
                            : new SoterProcessKeyPreparationResult(ERR_UPLOAD_FAILED, "upload auth key failed"));
                }
            };
            if (ask != null) {
                upload(authKeyNet, authPair, askPair.getPrivate(), uploadAuthKey);
                return;
            }
            upload(askNet, askPair, askPair.getPrivate(), new IWrapUploadKeyNet.UploadCallback() {
                @Override
                public void onResult(boolean uploaded) {
                    if (!uploaded) {
                        callback.onResult(new SoterProcessKeyPreparationResult(ERR_UPLOAD_FAILED, "upload ask failed"));
                        return;
                    }
                    keys[0] = askPair;
                    try {
                        upload(authKeyNet, authPair, askPair.getPrivate(), uploadAuthKey);
                    } catch (Exception e) {
                        callback.onResult(new SoterProcessKeyPreparationResult(ERR_UPLOAD_FAILED, e.toString()));
                    }
                }
            });
        } catch (Exception e) {
            callback.onResult(new SoterProcessKeyPreparationResult(ERR_UPLOAD_FAILED, e.toString()));
        }
    }

    /**
     * Gets a challenge through the app, then signs {"challenge": ...} with the auth key once the finger is recognised.
     */
    public static void requestAuthorizeAndSign(Context context, final SoterProcessCallback<SoterProcessAuthenticationResult> callback,
                                               final SoterFingerprintCanceller canceller, IWrapGetChallengeStr challengeNet) {
        final KeyPair key = keyStore(context)[1];
        if (key == null) {
            callback.onResult(new SoterProcessAuthenticationResult(ERR_AUTH_KEY_NOT_FOUND, "auth key not found", null));
            return;
        }
        final boolean[] ended = {false};
        final Runnable cancel = new Runnable() {
            @Override
            public void run() {
                end(ended, canceller, callback, new SoterProcessAuthenticationResult(ERR_USER_CANCELLED, "user cancelled", null));
            }
        };
        SoterTaskManager.getInstance().add(canceller);
        canceller.setOnCancel(cancel);
        if (ended[0]) {
            return;
        }
        challengeNet.getChallenge(new IWrapGetChallengeStr.ChallengeCallback() {
            @Override
            public void onResult(final String challenge) {
                // In this stub, a fixed FINGER_READ_MS delay replaces the sensor: no prompt is
                // shown and no finger is checked. The real framework waits for the system's
                // fingerprint authentication of an enrolled finger.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        signChallenge(challenge, key, ended, canceller, callback);
                    }
                }, FINGER_READ_MS);
            }
        });
    }

    private static void signChallenge(String challenge, KeyPair key, boolean[] ended, SoterFingerprintCanceller canceller,
                                      SoterProcessCallback<SoterProcessAuthenticationResult> callback) {
        SoterProcessAuthenticationResult result;
        try {
            if (challenge == null) {
                throw new IllegalStateException("no challenge");
            }
            String json = new JSONObject().put("challenge", challenge).toString();
            result = new SoterProcessAuthenticationResult(SoterProcessResultBase.ERR_OK, "ok",
                    new SoterSignatureResult(json, sign(json, key.getPrivate()), SALT_LENGTH));
        } catch (Exception e) {
            result = new SoterProcessAuthenticationResult(ERR_GET_CHALLENGE, e.toString(), null);
        }
        end(ended, canceller, callback, result);
    }

    private static synchronized KeyPair[] keyStore(Context context) {
        KeyPair[] keys = keyStores.get(context.getApplicationContext());
        if (keys == null) {
            keys = new KeyPair[2];
            keyStores.put(context.getApplicationContext(), keys);
        }
        return keys;
    }

    private static void end(boolean[] ended, SoterFingerprintCanceller canceller,
                            SoterProcessCallback<SoterProcessAuthenticationResult> callback, SoterProcessAuthenticationResult result) {
        synchronized (ended) {
            if (ended[0]) {
                return;
            }
            ended[0] = true;
        }

        SoterTaskManager.getInstance().remove(canceller);
        callback.onResult(result);
    }

    private static void upload(IWrapUploadKeyNet net, KeyPair pair, PrivateKey signer, IWrapUploadKeyNet.UploadCallback callback)
            throws Exception {
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        net.upload(publicKey, sign(publicKey, signer), callback);
    }

    /**
     * In this stub, keys are made in software by the default RSA provider. The real framework has
     * them generated inside the device's secure hardware.
     */
    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String sign(String text, PrivateKey key) throws Exception {
        Signature signer = Signature.getInstance("RSASSA-PSS");
        signer.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, SALT_LENGTH, 1));
        signer.initSign(key);
        signer.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }
}
