/*
 * Both methods keep sizeFit's ratio and first scale it so its first field equals sizeTarget.a. If
 * the scaled second field breaks the bound on sizeTarget.b, they rescale so the second field
 * equals sizeTarget.b instead. Method a keeps the result within the target; method b makes it at
 * least as large as the target in both fields.
 */
package com.webank.mbank.wecamera.d;

public class b {

    /**
     * 设置合适大小
     */
    public static final com.webank.mbank.wecamera.config.feature.b a(com.webank.mbank.wecamera.config.feature.b sizeFit,
            com.webank.mbank.wecamera.config.feature.b sizeTarget) {
        final int targetWidth = sizeTarget.a;
        //如果宽是标准
        final float scale = (float)sizeFit.a/sizeTarget.a;
        //get the actual height
        final int scalledHeight = (int) (sizeFit.b/scale);
        // Example: fit (1600,1200) and target (800,500) give scale 2.0 and a scaled value of 600,
        // which exceeds 500. So scale2 is 1.2 and the result is (666,500), the int cast truncating
        // 666.67.
        if (scalledHeight <= sizeTarget.b){
            return new com.webank.mbank.wecamera.config.feature.b(targetWidth ,scalledHeight);
        }

        //如果高是标准
        final float scale2 = (float)scalledHeight/sizeTarget.b;
        final int scalledWidth = (int) (targetWidth / scale2);
        return new com.webank.mbank.wecamera.config.feature.b(scalledWidth,sizeTarget.b);
    }


    /**
     * 拓展适应
     */
    public static final com.webank.mbank.wecamera.config.feature.b b(com.webank.mbank.wecamera.config.feature.b sizeFit,
            com.webank.mbank.wecamera.config.feature.b sizeTarget) {
        final int targetWidth = sizeTarget.a;
        //如果宽是标准
        final float scale = (float)sizeFit.a/sizeTarget.a;
        //get the actual height
        final int scalledHeight = (int) (sizeFit.b/scale);
        // With the same example, 600 is at least 500, so b returns (800,600) and never reaches the
        // rescale.
        if (scalledHeight >= sizeTarget.b){
            return new com.webank.mbank.wecamera.config.feature.b(targetWidth ,scalledHeight);
        }

        //如果高是标准
        final float scale2 = (float)scalledHeight/sizeTarget.b;
        final int scalledWidth = (int) (targetWidth / scale2);
        return new com.webank.mbank.wecamera.config.feature.b(scalledWidth,sizeTarget.b);
    }
}
