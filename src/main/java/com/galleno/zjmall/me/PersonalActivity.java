/*
 * Edits the signed-in user's profile: avatar, nickname, gender and birth month. initView fills the
 * form from the stored user info and wires the avatar taps, which check camera and storage
 * permissions before opening the Matisse picker. The picked image is shown at once and compressed
 * through LubanUtils into files. setListener wires the month picker, the gender radios and the
 * confirm button. postUserMeg sends only the filled fields plus any compressed file, stores the
 * returned user info in Hawk under userInfo and closes the screen.
 */
package com.galleno.zjmall.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.utils.GifSizeFilter;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.LubanUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.permissionschecker.PermissionChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalActivity extends AbsActivity {
    /**
     * Compressed avatar, assigned from the LubanUtils callback; it is null until that callback
     * runs, and postUserMeg then sends no file.
     */
    File files;
    CircleImageView photo_iamge;
    /**
     * 权限常量
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 权限管理
     */
    private PermissionChecker permissionChecker;
    RadioGroup radiogroop;
    RadioButton boy_rbn, grile_rbn;
    /**
     * Gender code sent to the server: "0" for the boy button, "1" for the girl button, or the
     * stored value when neither button has changed it.
     */
    String sex;
    EditText name_tv;
    TextView birthday_tv;
    /**
     * Year and month only, matching the YEAR_MONTH picker: a picked date becomes a four-digit
     * year, a dash and a two-digit month.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

    /**
     * 跳转页
     *
     * @param activity 当前Context
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PersonalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        boy_rbn = (RadioButton) findViewById(R.id.boy_rbn);
        grile_rbn = (RadioButton) findViewById(R.id.grile_rbn);
        TextView tv = findViewById(R.id.title_tv);
        setText(tv, "个人信息");
        photo_iamge = findViewById(R.id.photo_iamge);
        name_tv = findViewById(R.id.name_tv);
        radiogroop = findViewById(R.id.radiogroop);
        birthday_tv = findViewById(R.id.birthday_tv);
        UserModel.UserInfo userInfo = ObjectUtils.getUserInfo();
        if (userInfo != null) {
            // With a path that checkStr accepts, the image is loaded over a white background;
            // otherwise a grey placeholder drawable is shown.
            if (ObjectUtils.checkStr(userInfo.logoPath)) {
                GlideUtil.load(this, userInfo.logoPath, photo_iamge);
                photo_iamge.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                photo_iamge.setImageDrawable(getResources().getDrawable(R.drawable.gray_radius));
            }
            name_tv.setText(userInfo.nickName);
            birthday_tv.setText(userInfo.birthDate);
            sex = userInfo.userGender;
            // performClick checks the matching button; sex already holds the stored value, so it
            // stays the same whether or not the group listener fires.
            if ("1".equals(sex)) {
                grile_rbn.performClick();
            }
            if ("0".equals(sex)) {
                boy_rbn.performClick();
            }
        } else {
            GlideUtil.load2(this, "", photo_iamge);
            photo_iamge.setImageResource(R.drawable.gray_radius);
        }
        // Created before the click listeners that use it. The avatar and its row behave the same:
        // request permissions if any of the three are missing, otherwise open the picker.
        permissionChecker = new PermissionChecker(this);
        photo_iamge.setOnClickListener(v -> {
            if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                permissionChecker.requestPermissions();
            } else {
                startmLocClient();
            }
        });
        findViewById(R.id.iamge_rl).setOnClickListener(v -> {
            if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                permissionChecker.requestPermissions();
            } else {
                startmLocClient();
            }
        });
    }

    /**
     * Opens Matisse for a single image with a camera option; captured photos are written through
     * the app's FileProvider authority, and GifSizeFilter screens GIFs. The result returns to
     * onActivityResult under request code 201.
     */
    private void startmLocClient() {
        Matisse.from(PersonalActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.galleno.zjmall.fileprovider"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(201);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled. When every permission is granted the picker opens right
        // away; otherwise the checker's dialog is shown.
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                startmLocClient();
            } else {
                permissionChecker.showDialog();
            }
        }
    }


    @Override
    public void setListener() {
        // Shows the cursor on the first touch. Returning false lets the EditText still handle the
        // event, so focus and typing work as usual.
        name_tv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                name_tv.setCursorVisible(true);
            }
            return false;
        });
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> PersonalActivity.this.finish());
        findViewById(R.id.address_rl).setOnClickListener(v -> {
            AddressManageAry.startActivity(PersonalActivity.this);
        });
        findViewById(R.id.date_rl).setOnClickListener(v -> {
            // The chosen month only updates the label; it reaches the server when confirm is
            // pressed.
            TimePickerView timePickerView = new TimePickerView.Builder(PersonalActivity.this, (date, view) -> {
                String format = dateFormat.format(date);
                birthday_tv.setText(format);

            }).setType(TimePickerView.Type.YEAR_MONTH).build();

            // The picker opens at the current month each time, not at the birth month already
            // shown.
            Calendar calendar = Calendar.getInstance();
            timePickerView.setDate(calendar);
            timePickerView.show();

        });
        // Keeps sex in step with the checked button; any other id leaves it unchanged.
        radiogroop.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.boy_rbn:
                    sex = "0";
                    break;
                case R.id.grile_rbn:
                    sex = "1";
                    break;
            }
        });
        findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            postUserMeg();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 201 is handled; a cancelled pick leaves the old
        // avatar and files untouched.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            img_values = Matisse.obtainPathResult(data);
            // The picked original is displayed immediately, while the compressed copy later held
            // in files is what postUserMeg uploads.
            Glide.with(PersonalActivity.this).load(img_values.get(0)).into(photo_iamge);
            luban(img_values.get(0));
        }
    }

    /**
     * Paths returned by Matisse; with maxSelectable(1) only the first entry is used.
     */
    private List<String> img_values = new ArrayList<>();

    private void luban(String path) {
        LubanUtils.install.launch(path, PersonalActivity.this, file -> files = file);
    }

    /**
     * Length is checked before any request: a nickname longer than 10 characters shows a prompt
     * and nothing is sent. Each field is added only when checkStr accepts it, so empty fields are
     * left out of the request instead of being sent blank.
     */
    private void postUserMeg() {
        HttpParams params = new HttpParams();
        if (files != null) {
            params.put("file", files);
        }
        if (!name_tv.getText().toString().isEmpty() && name_tv.getText().toString().length() > 10) {
            ToastUtils.showToast("昵称字数10个字符内");
            return;
        }
        if (ObjectUtils.checkStr(name_tv.getText().toString())) {
            params.put("nickName", name_tv.getText().toString());
        }
        if (ObjectUtils.checkStr(sex)) {
            params.put("userGender", sex);
        }
        if (ObjectUtils.checkStr(birthday_tv.getText().toString().trim())) {
            params.put("birthDate", birthday_tv.getText().toString().trim());
        }
        OkgoNet.getInstance().post("http://www.mall.example/app/user/updata-infra-user.htm", params, new HoCallback<UserModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<UserModel> response) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                UserModel.UserInfo userInfo = response.data.data;
                Hawk.put("userInfo", userInfo);
                PersonalActivity.this.finish();

            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }
        });
    }
}
