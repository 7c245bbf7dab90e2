/*
 * Shows picked image paths in a grid followed by one extra add tile, so the grid has one more cell
 * than there are pictures. Cells come from item_push_picture. When a cell is first inflated, its
 * holder sizes the image to a quarter of the screen width minus 15 dp. setPictures replaces the
 * list and redraws.
 */
package app.adapter;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

/**
 * adapter for the picture grid, with a trailing add button
 */
public class PushPictureAdapter extends BaseAdapter {
    public List<String> pictures;
    //屏幕的宽度
    private int screenWidth;

    public PushPictureAdapter(List<String> pictures) {
        this.pictures = pictures;
        screenWidth = AppContext.screenWidth;
    }
    public void setPictures(List<String> pictures){
        if(pictures != null){
            this.pictures = pictures;
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        // The extra cell is the add tile at index pictures.size(). With 3 pictures there are 4
        // cells: indices 0 to 2 are images and index 3 is the tile.
        return pictures.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushImageHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_push_picture,null);
            holder = new PushImageHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (PushImageHolder) convertView.getTag();
        }
        // The last index shows the img_tianjia drawable; lower indices load the picture at that
        // position.
        if(position == pictures.size()){
            holder.pushImage.setImageResource(R.drawable.img_tianjia);
        }else if(position < pictures.size()){
            ImageLoader.loadImage(AppContext.getInstance(), pictures.get(position), holder.pushImage);
        }
        return convertView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dpToPx(float dp) {
        Resources resources = AppContext.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies dp by the display density; 15 dp at a density of 3 gives 45
        // px, and the int cast truncates any fraction.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }
    class PushImageHolder{
        ImageView pushImage;
        public PushImageHolder(View convertView){
            pushImage = (ImageView) convertView.findViewById(R.id.push_img);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)pushImage.getLayoutParams();
            // Writes into the image's existing LayoutParams object. On a 1080 px wide screen with
            // density 3, each side is 270 − 45 = 225 px.
            params.width = (screenWidth / 4) - dpToPx(15);
            params.height = (screenWidth / 4) - dpToPx(15);
        }
    }
}
