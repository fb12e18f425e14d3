/*
 * Android screen where a user enters the personal details of a resume (name, school, phone, sex,
 * photo) and saves them to the server. onCreate reads the intent extras: a resumeId makes it load
 * the existing details into the fields, and check equal to "true" switches the save endpoint in lu
 * to the modify one. The photo is picked, cropped and uploaded through the inherited image flow,
 * and the returned path goes into the shared params map. Submitting checks the fields, adds them
 * to the same params and posts to lu. On success the resume id is handed back to the caller and
 * the screen closes.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.campusjob.CampusImageAwareActivity;
import com.telnonix.campusjob.R;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;
import com.telnonix.widget.flatui.views.FlatButton;
import com.telnonix.widget.flatui.views.FlatToggleButton;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.nutz.lang.Strings;

public class ResumeJzxxActivity extends CampusImageAwareActivity {
    @Gum(resId = R.id.editText1)
    EditText name;
    @Gum(resId = R.id.editText2)
    EditText school;
    @Gum(resId = R.id.editText6)
    EditText phone;
    @Gum(resId = R.id.sex_text)
    TextView sexText;
    @Gum(resId = R.id.flatToggleButton1)
    FlatToggleButton sexToggle;
    @Gum(resId = R.id.flatButton1)
    FlatButton flatButton1;
    /**
     * Two labels: the toggle shows sex[0] when checked and sex[1] when unchecked. After a load,
     * the array is reordered so the loaded value sits at index 1.
     */
    String[] sex;
    String resumeId = "", resumeName = "";
    ImageButton left;
    /**
     * True when the extras carry a non-null resumeId, which triggers loading the existing details.
     */
    Boolean flag = false;
    String check = "";
    /**
     * Request fields gathered across the screen's life: resumeId in modify mode, photo from the
     * load or the upload, and the form values on submit. Values left by an earlier failed submit
     * stay in the map.
     */
    Params params = new Params();
    String[] xue = null;
    @Gum(resId = R.id.imageView1)
    ImageView photo;

    // endpoint the resume is saved to: add a new one or modify an existing one
    String lu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_jz_xinxi);
        bindViews();
        actionBar().setTitle("个人信息");
        sex = new String[]{"女", "男"};
        left = actionBar.getLeft();
        lu = "/me/resume/addNewResume";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resumeId = bundle.getString("resumeId");
            resumeName = bundle.getString("resumeName");
            check = bundle.getString("check");
            // getString returns null for a missing key, so resumeId can become null here even
            // though it starts as an empty string.
            if (resumeId != null) {
                flag = true;
            }
            if (check != null) {
                if (check.equals("true")) {
                    lu = "/me/resume/modResume";
                    params.put("resumeId", resumeId);
                }
            }
        }
        if (flag) {
            Params ps = new Params();
            ps.put("resume_id", resumeId);
            ps.put("type", "1");
            dataSevice.ask(this, new OnAsk() {

                @Override
                public void onAskStart(String action) {
                }

                @Override
                public void onAskFail(String action, Exception e) {
                    e.printStackTrace();
                }

                public void onAskSuccess(Map<String, Object> data) {
                    if (data.containsKey("rows")) {
                        // Only the first row is used, so the response is expected to hold a
                        // non-empty rows list.
                        Map<String, Object> row = (Map<String, Object>) ((List<?>) data
                                .get("rows")).get(0);
                        name.setText(row.get("name").toString());
                        school.setText(row.get("fi_graduate").toString());
                        phone.setText(row.get("tel").toString());
                        sexText.setText(row.get("sex").toString());
                        String photostr = (String) row.get("photo");
                        if (!Strings.isBlank(photostr)) {
                            // Keeps the existing photo in params so a save without a new upload
                            // still sends it.
                            params.put("photo", photostr);
                            imageService.displayImage(photo, photostr);
                        }
                        // Example: a loaded "男" gives {"女","男"}, so the unchecked toggle shows 男.
                        // Anything else gives {"男","女"}, so the unchecked toggle shows 女.
                        if (sexText.getText().toString().equals("男")) {
                            sex = new String[]{"女", "男"};
                        } else {
                            sex = new String[]{"男", "女"};
                        }
                    }
                }

            }, "/me/resume/getResumeDetial", ps);
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking starts only when the temporary image file was created.
                if (createTempImageFile()) {
                    pick();
                }
            }
        });
        currentImageView = photo;

        sexToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sexText.setText(sex[0]);
                } else {
                    sexText.setText(sex[1]);
                }
            }
        });

        left.setOnClickListener(this);
        flatButton1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == left) {
            confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
                @Override
                public void confirmed() {
                    finish();
                }
            });
        }
        if (view == flatButton1) {
            comfirm(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
                @Override
                public void confirmed() {
                    finish();
                }
            });
        }
        // Returns false for every key, so the event is reported as not handled.
        return false;
    }

    /**
     * Does nothing without a logged-in user. Fields are checked in order (name, school, phone).
     * The first blank or bad one shows a toast and stops before any request is sent.
     */
    public void comfirm(View v) {
        if (getCampusJobApp().getUserInfo() == null) {
            return;
        }
        params.put("userId", getCampusJobApp().getUserInfo().getId());
        params.put("sex", sexText.getText().toString());
        params.put("resumeName", resumeName);
        params.put("type", "1");
        if (Strings.isBlank(name.getText().toString())) {
            showShort("请输入姓名！");
            return;
        } else {
            params.put("name", name.getText().toString());
        }
        if (Strings.isBlank(school.getText().toString())) {
            showShort("请输入院校名称！");
            return;
        } else {
            params.put("fiGraduate", school.getText().toString());
        }

        if (Strings.isBlank(phone.getText().toString())) {
            showShort("请输入手机号码！");
            return;
        } else {
            // The whole string must be 1 followed by ten digits. "13800000000" passes;
            // "1380000000" (ten digits) or "23800000000" fails.
            if (!phone.getText().toString().matches("1\\d{10}")) {
                showShort("手机号码格式不对！");
                return;
            }
            params.put("tel", phone.getText().toString());
        }
        dataSevice.ask(this, this, lu, params, true, -1);
    }

    @SuppressWarnings("unchecked")
    public void onAskSuccess(Map<String, Object> data) {
        String message = (String) data.get("message");
        // In add mode the id comes from the response. In modify mode it is overwritten with the id
        // this screen was opened with.
        if ((Boolean) data.get("success")) {
            showShort(message);
            Intent result = new Intent();
            result.putExtra("resume_id", (String) data.get("resume_id"));
            if (check != null) {
                if (check.equals("true")) {
                    result.putExtra("resume_id", resumeId);
                }
            }
            setResult(RESULT_OK, result);
            finish();
        } else {
            showShort(message);
        }
    }


    @Override
    public void onImagePicked(File imgFile) {
        super.onImagePicked(imgFile);
        // The 80 by 100 size has the same 4:5 ratio as the last two arguments.
        cropImage(80, 100, 4, 5);
    }

    @Override
    public void onImageCroped(File imageFile) {
        super.onImageCroped(imageFile);
        // Shows the cropped file as a local preview. Its server path reaches params only after the
        // upload finishes in onDone.
        photo.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
    }

    @Override
    protected void canSubmit() {
        // root_id and user_id both carry the current user's id.
        Params params = Params.formStrings("root_id", getUserInfo().getId(), "m_type", "user_logo",
                "user_id", getUserInfo().getId());
        uploadImages("/image/upload45", params);
    }

    @Override
    public void onDone(List<File> success, List<File> fail, List<String> successInfo) {
        super.onDone(success, fail, successInfo);
        // If any file failed, params keep their previous photo and nothing is saved.
        if (!fail.isEmpty()) {
            showShort("图片上传失败，请稍后再试！");
            return;
        }
        showShort("图片上传成功,请保存");
        // Takes the first info entry with quote marks removed, so "\"a.jpg\"" becomes a.jpg. The
        // user still has to submit for it to be saved with the resume.
        params.put("photo", successInfo.get(0).replaceAll("\"", ""));
    }

}
