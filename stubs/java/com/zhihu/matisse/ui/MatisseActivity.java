// Stand-in for Matisse's MatisseActivity (com.zhihu.matisse.ui): a grid of the device's pictures and
// videos (DCIM and Pictures, newest first) of the requested types. Tapping selects or unselects an
// item, up to maxSelectable and subject to the filters; the apply button returns the chosen paths
// and uris; the capture button takes a photo through the camera and returns it.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_CAPTURE = 24;

    private SelectionSpec mSpec;
    private final List<Item> mItems = new ArrayList<>();
    private final List<Item> mSelected = new ArrayList<>();
    private GridView mGrid;
    private Button mApply;
    private BaseAdapter mAdapter;
    private int mCellSize;
    private File mCaptureFile;
    private Uri mCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.getInstance();
        if (mSpec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(mSpec.orientation);
        }
        super.onCreate(savedInstanceState);
        loadItems();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int columns = mSpec.gridExpectedSize > 0
                ? Math.max(1, Math.round(screenWidth / (float) mSpec.gridExpectedSize)) : 3;
        mCellSize = screenWidth / columns;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mGrid = new GridView(this);
        mGrid.setTag("matisse_grid");
        mGrid.setNumColumns(columns);
        mAdapter = new ItemAdapter();
        mGrid.setAdapter(mAdapter);
        // In this stub a tap anywhere on a cell selects or unselects the item. In Matisse, by
        // default, tapping the thumbnail opens a preview and only the check box selects.
        mGrid.setOnItemClickListener((parent, view, position, id) -> toggle(mItems.get(position)));
        root.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mGrid.setEmptyView(empty);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Matisse throws at creation when capture is on and no CaptureStrategy was set; this stub
        // makes no such check when it opens.
        if (mSpec.capture) {
            Button capture = new Button(this);
            capture.setTag("matisse_capture");
            capture.setText("拍照");
            capture.setOnClickListener(v -> capture());
            bar.addView(capture);
        }
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        mApply = new Button(this);
        mApply.setTag("matisse_apply");
        mApply.setOnClickListener(v -> finishWith(mSelected));
        bar.addView(mApply);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateApply();
    }

    /**
     * This stub lists files by walking only the public DCIM and Pictures folders and the app's own
     * Pictures folder, newest modification first. Matisse instead queries MediaStore across every
     * album and offers an album switcher.
     */
    private void loadItems() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            MimeType type = MimeType.forFileName(file.getName());
            if (type != null && mSpec.mimeTypeSet.contains(type)) {
                mItems.add(new Item(file, type));
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else if (child.length() > 0) {
                out.add(child);
            }
        }
    }

    private void toggle(Item item) {
        if (mSelected.remove(item)) {
            refresh();
            return;
        }
        if (mSelected.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + mSpec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSpec.mediaTypeExclusive && !mSelected.isEmpty() && mSelected.get(0).isImage() != item.isImage()) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        }
        for (Filter filter : mSpec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                showCause(cause);
                return;
            }
        }
        mSelected.add(item);
        refresh();
    }

    private void showCause(IncapableCause cause) {
        if (cause.form == IncapableCause.DIALOG) {
            new AlertDialog.Builder(this).setMessage(cause.message).setPositiveButton("确定", null).show();
        } else if (cause.form == IncapableCause.TOAST) {
            Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        mApply.setEnabled(!mSelected.isEmpty());
        mApply.setText("使用(" + mSelected.size() + "/" + mSpec.maxSelectable + ")");
    }

    private void capture() {
        CaptureStrategy strategy = mSpec.captureStrategy;
        File dir = strategy != null && !strategy.isPublic
                ? getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        mCaptureFile = new File(dir, "JPEG_" + stamp + ".jpg");
        mCaptureUri = FileProvider.getUriForFile(this, strategy.authority, mCaptureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE || mCaptureFile == null) {
            return;
        }
        if (resultCode == RESULT_OK && mCaptureFile.length() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mCaptureFile.getAbsolutePath());
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(mCaptureUri);
            finishWith(uris, paths);
        } else {
            mCaptureFile.delete();
        }
    }

    private void finishWith(List<Item> items) {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : items) {
            // Item gives a file: uri in this stub, so the result holds file uris where Matisse
            // returns MediaStore content uris.
            uris.add(item.getContentUri());
            paths.add(item.path);
        }
        finishWith(uris, paths);
    }

    private void finishWith(ArrayList<Uri> uris, ArrayList<String> paths) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Item getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView check = new TextView(MatisseActivity.this);
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(0xFF1E8AE8);
                check.setGravity(Gravity.CENTER);
                int size = mCellSize / 4;
                cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            Item item = mItems.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView check = (TextView) cell.getChildAt(1);
            mSpec.imageEngine.loadThumbnail(MatisseActivity.this,
                    Math.max(1, (int) (mCellSize * mSpec.thumbnailScale)), image, item.getContentUri());
            int index = mSelected.indexOf(item);
            check.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            check.setText(mSpec.countable ? String.valueOf(index + 1) : "✓");
            return cell;
        }
    }
}
