/*
 * init reads the mode extras, fills pictures from MediaStore on the calling thread, and binds a
 * three-column grid. onItemClick chooses the outcome: crop or single mode returns at once, while
 * multiple mode toggles entries in selected. In multiple mode only the done button returns. The
 * adapter and the done label both read pictures and selected, so each change to selected is
 * followed by notifyDataSetChanged and updateDoneButton.
 */
package imagelib;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.wls.demo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

/**
 * 选择图片：列出手机里的图片（MediaStore），按调用方传来的 extra 返回结果
 * crop 为 true：选一张，居中裁成正方形头像存进缓存目录，resultCode 200 + "PORTRAIT_FILE_PATH"；
 * picture 为 true：最多选 intent_max_num 张，RESULT_OK + ArrayList&lt;String&gt; "intent_selected_picture"；
 * 其余：选一张，resultCode 200 + String "intent_selected_picture"
 */
public class SelectPictureActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final int PORTRAIT_SIZE = 300;
    /**
     * Defaults to 1 when the caller passes no "intent_max_num".
     */
    private int maxNum;
    private boolean crop;
    private boolean multiple;
    private List<String> pictures = new ArrayList<String>();
    /**
     * Declared as ArrayList so that onClick can put it into the intent as a Serializable extra.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private Button doneButton;
    private PictureAdapter adapter;

    @Override
    protected int getViewResid() {
        return R.layout.activity_select_picture;
    }

    @Override
    protected void init() {
        maxNum = getIntent().getIntExtra("intent_max_num", 1);
        crop = getIntent().getBooleanExtra("crop", false);
        multiple = getIntent().getBooleanExtra("picture", false);
        doneButton = (Button) findViewById(R.id.select_picture_done);
        // The listener is set even when the button is hidden, because the button is only reachable
        // in multiple mode.
        doneButton.setOnClickListener(this);
        // 只有多选时才用“完成”按钮，单选点一下就返回
        doneButton.setVisibility(multiple ? View.VISIBLE : View.GONE);
        GridView gridView = (GridView) findViewById(R.id.select_picture_grid);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadPictures();
        // Runs after loading so the label starts as 完成(0/maxNum).
        updateDoneButton();
    }

    /**
     * 从 MediaStore 读出所有图片的路径，最新的在前
     */
    private void loadPictures() {
        // Only the DATA column is asked for, so column 0 below is the file path. A null cursor
        // leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pictures.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = pictures.get(position);
        // crop is checked first, so a caller that sets both crop and picture gets the crop result.
        if (crop) {
            // Cropping and writing the file happen on the UI thread, before finish.
            setResult(200, new Intent().putExtra("PORTRAIT_FILE_PATH", cropPortrait(path)));
            finish();
        } else if (!multiple) {
            setResult(200, new Intent().putExtra("intent_selected_picture", path));
            finish();
        } else if (selected.contains(path)) {
            selected.remove(path);
            adapter.notifyDataSetChanged();
            updateDoneButton();
        } else if (selected.size() < maxNum) {
            selected.add(path);
            adapter.notifyDataSetChanged();
            updateDoneButton();
        } else {
            Toast.makeText(this, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // This mode answers with RESULT_OK while the single modes answer with 200, so callers must
        // check the code that matches their mode.
        setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", selected));
        finish();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    /**
     * 把图片居中裁成正方形，缩放到 PORTRAIT_SIZE，存成缓存目录下的 JPEG，返回它的路径
     */
    private String cropPortrait(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Halves only while the shortest side would stay at least PORTRAIT_SIZE. For 4000×3000,
        // 3000/2, 3000/4 and 3000/8 = 375 all reach 300, but 3000/16 = 187 does not, so sampleSize
        // is 8.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= PORTRAIT_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // 解不出图片时原路径照旧返回
        if (bitmap == null) {
            return path;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Offsets centre the square. For example, 500×375 gives side 375, x offset 62 and y offset
        // 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The last step always scales the square to 300×300, with filtering.
        Bitmap portrait = Bitmap.createScaledBitmap(square, PORTRAIT_SIZE, PORTRAIT_SIZE, true);
        File file = new File(getCacheDir(), "portrait_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            portrait.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Grid cells are recycled, so a reused view keeps its size and scale type and only
            // needs new content.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(SelectPictureActivity.this);
                // 三列的正方形格子
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoader.loadImage(SelectPictureActivity.this, pictures.get(position), imageView);
            // 已选中的图片蒙上一层灰
            if (selected.contains(pictures.get(position))) {
                imageView.setColorFilter(0x88000000);
            } else {
                // Clearing is needed because a recycled cell may still carry the filter of a
                // selected picture.
                imageView.clearColorFilter();
            }
            return imageView;
        }
    }
}
