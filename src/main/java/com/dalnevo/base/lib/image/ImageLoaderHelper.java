/*
 * Wraps Glide loading behind static helpers. Each public method builds a RequestOptions with a
 * crop or fit mode and, usually, placeholder and error drawables, then passes it to glideLoad,
 * which runs the actual request. The default drawables live in static fields that config sets once
 * and every default-using overload reads. Until config runs, those fields hold 0.
 */
package com.dalnevo.base.lib.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderHelper {
    /**
     * Shared by every overload that takes no explicit drawable. A later config call changes the
     * defaults for all later loads.
     */
    private static @DrawableRes int placeholderDisplayImage;
    private static @DrawableRes int errorDisplayImage;
    private static @DrawableRes int avatarPlaceholderDisplayImage;

    /**
     *
     * @param placeholderDisplayImage 默认等待占位的图片
     * @param errorDisplayImage 默认加载失败占位的图片
     * @param avatarPlaceholderDisplayImage 默认头像(圆形图片)占位主体图
     */
    public static void config(@DrawableRes int placeholderDisplayImage, @DrawableRes int errorDisplayImage,
                              @DrawableRes int avatarPlaceholderDisplayImage) {
        // The class-name prefix is needed because the parameters shadow these fields.
        ImageLoaderHelper.placeholderDisplayImage = placeholderDisplayImage;
        ImageLoaderHelper.errorDisplayImage = errorDisplayImage;
        ImageLoaderHelper.avatarPlaceholderDisplayImage = avatarPlaceholderDisplayImage;
    }

    public static void loadCenterCrop(Context context, Object path, ImageView imageView) {
        // Uses the waiting placeholder for both the placeholder and the error slot, not
        // errorDisplayImage.
        loadCenterCrop(context, path, imageView, placeholderDisplayImage);
    }

    /**
     * One drawable fills both the placeholder and the error slot.
     */
    public static void loadCenterCrop(Context context, Object path, ImageView imageView, int defaultDisplayImage) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultDisplayImage)
                .error(defaultDisplayImage);
        glideLoad(context, path, options, imageView);
    }

    /**
     * Unlike the deprecated loadAvatar, a failed load shows errorDisplayImage rather than the
     * avatar placeholder.
     */
    public static void loadCircle(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(avatarPlaceholderDisplayImage)
                .error(errorDisplayImage);
        glideLoad(context, path, options, imageView);
    }

    public static void loadCircle(Context context, Object path, ImageView imageView, int defaultDisplayImage) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(defaultDisplayImage)
                .error(defaultDisplayImage);
        glideLoad(context, path, options, imageView);
    }

    /**
     * Sets no placeholder or error drawable, only a fit-center scale.
     */
    public static void loadFixCenter(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .fitCenter();
        glideLoad(context, path, options, imageView);
    }

    public static void loadRound(Context context, Object path, ImageView imageView, int radius) {
        // The configured placeholder fills both slots, so a failure looks the same as waiting.
        loadRound(context, path, imageView, radius, placeholderDisplayImage, placeholderDisplayImage);
    }

    public static void loadRound(Context context, Object path, ImageView imageView, int radius, int defaultDisplayImage) {
        loadRound(context, path, imageView, radius, defaultDisplayImage, defaultDisplayImage);
    }

    /**
     * These parameters shadow the static defaults, so only the caller's drawables are used here.
     * The transforms run in order: the image is first center-cropped to the view, then its corners
     * are rounded with the given radius, e.g. radius 8 rounds the cropped result.
     */
    public static void loadRound(Context context, Object path, ImageView imageView, int radius, int placeholderDisplayImage, int errorDisplayImage) {
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0))
                .placeholder(placeholderDisplayImage)
                .error(errorDisplayImage);
        glideLoad(context, path, options, imageView);
    }

    /**
     * Applies the same crop-then-round chain as loadRound but sets no drawables.
     */
    public static void loadRoundNoPlaceholderOrError(Context context, Object path, ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0));
        glideLoad(context, path, options, imageView);
    }

    /**
     * Circle crop that shows the avatar placeholder both while waiting and on failure.
     */
    @Deprecated
    public static void loadAvatar(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(avatarPlaceholderDisplayImage)
                .error(avatarPlaceholderDisplayImage);
        glideLoad(context, path, options, imageView);
    }

    @Deprecated
    public static void loadAvatar(Context context, Object path, ImageView imageView, int defaultDisplayImage) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(defaultDisplayImage)
                .error(defaultDisplayImage);
        glideLoad(context, path, options, imageView);
    }

    /**
     * Glide.with ties the request to the context's lifecycle. into starts the load and replaces
     * any earlier request on the same ImageView.
     */
    private static void glideLoad(Context context, Object path, RequestOptions options, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
