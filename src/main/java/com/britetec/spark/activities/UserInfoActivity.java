/*
 * Lets a logged-in user edit and submit a profile: avatar, nickname, gender, age, province, city
 * and area, school, class and school level. onCreate binds the views, starts a background load of
 * the region list from the city.json asset, and fills the form from the user held by AppHolder.
 * Tapping the avatar offers the gallery or the camera, and the returned image is shrunk, shown and
 * uploaded through UpdateUserHeaderHttp. A bottom dialog with three wheels keeps currentProvince,
 * currentCity and currentArea in step, and okBtn sends them with the other fields through
 * UserInfoHttp.
 */
package com.britetec.spark.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Area;
import com.britetec.spark.entity.City;
import com.britetec.spark.entity.Province;
import com.britetec.spark.http.UpdateUserHeaderHttp;
import com.britetec.spark.http.UserInfoHttp;
import com.britetec.spark.utils.ImageTools;
import com.britetec.spark.utils.JsonLocalUtil;
import com.britetec.spark.utils.LoginUtil;
import com.britetec.spark.widgets.CatalogWheelView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.header)
    CircleImageView header;
    @InjectView(R.id.etNickName)
    EditText etNickName;
    @InjectView(R.id.sex)
    TextView sex;
    @InjectView(R.id.etAge)
    TextView etAge;
    @InjectView(R.id.spinnerProvince)
    AppCompatSpinner spinnerProvince;
    @InjectView(R.id.spinnerCity)
    AppCompatSpinner spinnerCity;
    @InjectView(R.id.spinnerArea)
    AppCompatSpinner spinnerArea;
    @InjectView(R.id.provinceCityArea)
    TextView provinceCityArea;
    @InjectView(R.id.etSchool)
    EditText etSchool;
    @InjectView(R.id.etClass)
    EditText etClass;
    @InjectView(R.id.radioChuzhong)
    RadioButton radioChuzhong;
    @InjectView(R.id.radioGaozhong)
    RadioButton radioGaozhong;
    @InjectView(R.id.radioGroup)
    RadioGroup radioGroup;
    @InjectView(R.id.okBtn)
    TextView okBtn;

    /**
     * The camera branch writes head_temp.jpg into this directory, and onActivityResult reads the
     * photo back from the same path.
     */
    private String tempPicPath = Environment.getExternalStorageDirectory() + "/temp/";
    private String tempPicName = "head_temp.jpg";
    private String tempPicNameCrop = "head_temp_crop.jpg";
    private Uri imageUri;
    private Uri imageCropUri;
    /**
     * Holds the avatar image as each decode, compress and rotate step replaces it, then supplies
     * the bytes for upload.
     */
    private Bitmap bitmap;

    private UpdateUserHeaderHttp updateHeaderDao;
    /**
     * Reassigned each time the region dialog is built, so listeners always act on the wheels of
     * the open dialog.
     */
    private CatalogWheelView wheelView1, wheelView2, wheelView3;
    /**
     * Stays null until GetCityListTask parses the asset; cities and areas hold the lists currently
     * shown in the second and third wheels.
     */
    private List<Province> provinces;
    private List<City> cities;
    private List<Area> areas;
    /**
     * These stay null until a wheel reports a selection or the region dialog's OK fills them in;
     * okBtn submits whatever they hold.
     */
    private Province currentProvince;
    private City currentCity;
    private Area currentArea;

    private UserInfoHttp http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.inject(this);

        // The task finishes asynchronously, so provinces, cities and areas are set only after
        // onPostExecute runs.
        new GetCityListTask().execute();
        header.setOnClickListener(this);
        provinceCityArea.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        sex.setOnClickListener(this);

        updateHeaderDao = new UpdateUserHeaderHttp(this, this);
        updateData();
        http = new UserInfoHttp(this, this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // A success with code 0 refills the form from the stored user, while code 1 shows a toast,
        // broadcasts HomeActivity.GRADE_CHANGED so other screens can react, and closes this
        // screen.
        if (requestCode == 0) {
            updateData();
        }
        if (requestCode == 1){
            UiUtil.showLongToast(this,"提交成功");
            Intent intent = new Intent(HomeActivity.GRADE_CHANGED);
            sendBroadcast(intent);
            finish();
        }
    }

    private void updateData() {
        // When checkLogin fails, nothing is filled and the views keep their layout defaults.
        if (LoginUtil.checkLogin()) {
            if (!TextUtils.isEmpty(AppHolder.getInstance().getUser().getuHeadPortrait()))
                Glide.with(this)
                        .load(AppHolder.getInstance().getUser().getuHeadPortrait())
                        .placeholder(R.drawable.touxiang)
                        .dontAnimate()
                        .into(header);
            else
                header.setImageResource(R.drawable.touxiang);
            etNickName.setText(AppHolder.getInstance().getUser().getuNickName());

            // Any gender value other than "M", including null, shows the female label.
            if ("M".equals(AppHolder.getInstance().getUser().getuGender()))
                sex.setText("男");
            else
                sex.setText("女");
            // Concatenating with an empty string turns the age value into text for the field.
            etAge.setText("" + AppHolder.getInstance().getUser().getuAge());

            // An empty province name clears the whole line even if a city or county name is
            // stored.
            if (TextUtils.isEmpty(AppHolder.getInstance().getUser().getuProvinceName()))
                provinceCityArea.setText(null);
            else
                provinceCityArea.setText(AppHolder.getInstance().getUser().getuProvinceName() + "  " + AppHolder.getInstance().getUser().getuCityName() + "  " + AppHolder.getInstance().getUser().getuCountyName());

            etSchool.setText(AppHolder.getInstance().getUser().getuSchoolName());
            etClass.setText(AppHolder.getInstance().getUser().getuClassName());
            
            // Any education value other than "G" checks the junior-school button.
            if ("G".equals(AppHolder.getInstance().getUser().getuEducation())) {
                radioGaozhong.setChecked(true);
            } else {
                radioChuzhong.setChecked(true);
            }
        }
    }

    /**
     * The negative button picks from the gallery under FILECODE, and the positive one starts the
     * camera under CAMERACODE; onActivityResult tells them apart by these codes.
     */
    private void showSelectPic() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("提示");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "去图库", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 去图库
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, Constant.FILECODE);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "去拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //去拍照
                String state = Environment.getExternalStorageState();
                // The camera needs mounted external storage for its output file; otherwise only a
                // toast appears.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    Intent intentcamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File dir = new File(tempPicPath);
                    // The directory and an empty file are created so the camera has a target; if
                    // file creation throws, the trace is printed and the camera still starts.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File imgFile = new File(dir, tempPicName);
                    if (!imgFile.exists()) {
                        try {
                            imgFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    //Uri对象
                    Uri imageUri = Uri.fromFile(imgFile);

                    //为拍摄当前图片设置系统默认的拍照Intent，并传递imaeUri
                    intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // The result is read back from tempPicPath + tempPicName rather than from the
                    // returned intent, because EXTRA_OUTPUT sends the photo to that file.
                    startActivityForResult(intentcamera, Constant.CAMERACODE);
                } else {
                    UiUtil.showLongToast(getApplicationContext(), "无内存卡");
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through unhandled, so the avatar and the upload stay
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Resolves the gallery content Uri to a file path by reading the MediaStore DATA
                // column of the first row.
                case Constant.FILECODE:
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // Decodes with limits of 500 and 600, then compresses, the same steps the
                    // camera branch uses.
                    bitmap = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
                    bitmap = ImageTools.compressImage(bitmap);

                    // A failure to show the bitmap is ignored and the upload below still runs.
                    try {
                        header.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }

                    // The bitmap is turned into a stream at quality 100 and uploaded, and a
                    // progress message is shown while it is sent.
                    updateHeaderDao.updateHeader(ImageTools.Bitmap2InputStream(bitmap, 100));
                    showProgressWithText(true, "正在上传头像……");
                    break;
                case Constant.CAMERACODE:
                    // The rotation is read from the saved file before decoding, because the
                    // decoded bitmap is handed to rotaingImageView afterwards.
                    int degree = ImageTools.readPictureDegree(tempPicPath + tempPicName);
                    try {
                        bitmap = ImageTools.readBitmapAutoSize(tempPicPath + tempPicName, 500, 600);
                        bitmap = ImageTools.compressImage(bitmap);
                        //调整旋转角度
                        bitmap = ImageTools.rotaingImageView(degree, bitmap);
                        header.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        // An unreadable photo is not uploaded, and the current avatar stays.
                        UiUtil.showLongToast(this, "照片读取失败");
                        break;
                    }
                    updateHeaderDao.updateHeader(ImageTools.Bitmap2InputStream(bitmap, 100));
                    showProgressWithText(true, "正在上传头像……");
                    break;
            }
        }
    }

    /**
     * The offset of 2 matches the selectedIndex - 2 used in the listeners: a reported index of 2
     * maps to provinces.get(0).
     */
    private void initProvinceWheelView() {
        List<String> item1 = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            item1.add(provinces.get(i).getName());
        }
        wheelView1.setOffset(2);
        wheelView1.setSeletion(0);
        wheelView1.setItems(item1);
    }

    private void initCityWheelView() {
        List<String> item2 = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            item2.add(cities.get(i).getName());
        }
        wheelView2.setOffset(2);
        wheelView2.setSeletion(0);
        wheelView2.setItems(item2);
    }

    /**
     * With null areas the wheel gets an empty list, and its offset and selection are left as they
     * were.
     */
    private void initAreaWheelView() {
        List<String> item3 = new ArrayList<>();
        if (areas != null) {
            for (int i = 0; i < areas.size(); i++) {
                item3.add(areas.get(i).getName());
            }
            wheelView3.setOffset(2);
            wheelView3.setSeletion(0);
        }
        wheelView3.setItems(item3);
    }

    /**
     * The dialog is shown before its window gets the inflated view, so the custom layout replaces
     * the alert's own content, anchored at the bottom.
     */
    private void showSexChooseDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.sex_choose_dialog, null);

        TextView nanBtn = (TextView) view.findViewById(R.id.nanBtn);
        TextView nvBtn = (TextView) view.findViewById(R.id.nvBtn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);

        nanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the label changes here; onClick later turns the label back into "M" or "F"
                // when submitting.
                sex.setText("男");
            }
        });
        nvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sex.setText("女");
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomStyle);
        window.setContentView(view);
    }

    /**
     * Builds the region picker from the current cities and areas lists, which hold the first
     * province's lists after loading, or the last wheel choice.
     */
    private void showProviceCityAreaDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.provice_city_area_choose_dialog, null);

        wheelView1 = (CatalogWheelView) view.findViewById(R.id.wheelView1);
        wheelView2 = (CatalogWheelView) view.findViewById(R.id.wheelView2);
        wheelView3 = (CatalogWheelView) view.findViewById(R.id.wheelView3);

        initProvinceWheelView();
        initCityWheelView();
        initAreaWheelView();

        wheelView1.setOnWheelViewListener(new CatalogWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Picking a province makes its first city and that city's first area the defaults,
                // or null when a list is empty, then refills the lower two wheels.
                currentProvince = provinces.get(selectedIndex - 2);

                if (currentProvince != null && currentProvince.getCitys() != null && currentProvince.getCitys().size() > 0) {
                    currentCity = currentProvince.getCitys().get(0);
                } else
                    currentCity = null;

                if (currentCity != null && currentCity.getCountrys() != null && currentCity.getCountrys().size() > 0) {
                    currentArea = currentCity.getCountrys().get(0);
                } else
                    currentArea = null;

                // cities and areas are replaced before the wheels are rebuilt, so the city wheel's
                // index always refers to this province's list.
                cities = currentProvince.getCitys();

                if (cities != null && cities.size() > 0)
                    areas = cities.get(0).getCountrys();
                else
                    areas = null;

                initCityWheelView();
                initAreaWheelView();
            }
        });
        wheelView2.setOnWheelViewListener(new CatalogWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // If the province wheel was never moved, the first province is assumed, matching
                // the wheel's initial selection of 0.
                if (currentProvince == null)
                    currentProvince = provinces.get(0);
                currentCity = currentProvince.getCitys().get(selectedIndex - 2);

                if (currentCity != null && currentCity.getCountrys() != null && currentCity.getCountrys().size() > 0) {
                    currentArea = currentCity.getCountrys().get(0);
                } else
                    currentArea = null;

                // Reads from cities, the list behind the city wheel, so the area wheel shows the
                // chosen city's areas.
                areas = cities.get(selectedIndex - 2).getCountrys();
                initAreaWheelView();
            }
        });
        wheelView3.setOnWheelViewListener(new CatalogWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Missing province or city fall back to the first entries, the same items the
                // wheels show before any scroll.
                if (currentProvince == null)
                    currentProvince = provinces.get(0);
                if (currentCity == null)
                    currentCity = currentProvince.getCitys().get(0);
                currentArea = currentCity.getCountrys().get(selectedIndex - 2);
            }
        });

        TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming without touching any wheel selects the first province, its first city
                // and that city's first area.
                if (currentProvince == null) {
                    currentProvince = provinces.get(0);
                    currentCity = currentProvince.getCitys().get(0);
                    currentArea = currentCity.getCountrys().get(0);
                }
                // Builds the label with two spaces between names, the same separator updateData
                // uses for the stored user.
                if (currentProvince != null) {
                    provinceCityArea.setText(currentProvince.getName() + "  ");
                    if (currentCity != null) {
                        provinceCityArea.append(currentCity.getName() + "  ");
                    }
                    if (currentArea != null) {
                        provinceCityArea.append(currentArea.getName());
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomStyle);
        window.setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and back button are set on every start; the back button only finishes the
        // activity.
        setHeadTitle("账号信息");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == sex)
            showSexChooseDialog();
        if (v == header)
            showSelectPic();
        if (v == provinceCityArea) {
            showProviceCityAreaDialog();
        }
        // Only the nickname is checked; age, school, class and region go as they are, and region
        // values are null if the picker was never confirmed.
        if (v == okBtn) {
            String nickName = etNickName.getText().toString();
            String sexStr;
            // Any label other than the male one is sent as "F".
            if ("男".equals(sex.getText().toString()))
                sexStr = "M";
            else
                sexStr = "F";
            String age = etAge.getText().toString();
            String school = etSchool.getText().toString();
            String classStr = etClass.getText().toString();
            // Stays null when neither school-level button is checked.
            String education=null;
            if (radioChuzhong.isChecked()) {
                education = "C";
            } else if (radioGaozhong.isChecked()) {
                education = "G";
            }
            if (TextUtils.isEmpty(nickName)) {
                UiUtil.showLongToast(getApplicationContext(), "请输入昵称");
            } else {
                // The progress message stays up until UserInfoHttp reports back; success with code
                // 1 ends the screen.
                http.submitInfo(sexStr, age, currentProvince, currentCity, currentArea, school, classStr, education, nickName);
                showProgressWithText(true, "正在提交");
            }
        }
    }

    /**
     * Reads the city.json asset on a background thread and parses it in onPostExecute on the UI
     * thread, with a progress indicator shown in between.
     */
    private class GetCityListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            return JsonLocalUtil.getLocalJsonFromAssets(UserInfoActivity.this, "city.json");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showProgress(false);

            Gson gson = new Gson();
            try {
                // The province array sits under the "dataList" key; the first province's first
                // city seeds cities and areas for the wheels.
                JSONObject jsonObject = new JSONObject(result);
                provinces = gson.fromJson(jsonObject.getString("dataList"), new TypeToken<List<Province>>() {
                }.getType());
                cities = provinces.get(0).getCitys();
                areas = cities.get(0).getCountrys();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
