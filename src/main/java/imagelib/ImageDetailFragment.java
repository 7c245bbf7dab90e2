/*
 * newInstance puts the url into the fragment arguments. onCreateView reads it back and has
 * ImageLoader fill a full-size ImageView with it.
 */
package imagelib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片详情页中的一页：整屏显示一张图片
 */
public class ImageDetailFragment extends Fragment {

    /**
     * The url goes into arguments rather than a field, so it survives when the system recreates
     * the fragment.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER shows the whole image scaled inside the page, with no cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadImage(getActivity(), getArguments().getString("url"), imageView);
        return imageView;
    }
}
