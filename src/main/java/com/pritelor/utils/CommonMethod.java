/*
 * Provides shared screen helpers: a counted progress dialog, styled alert pop-ups, a
 * camera-or-chooser image picker and a salted password hash. showProgressDailogue and
 * hideProgressDialog share the dialog field and progresssCount, so they must be called in matching
 * pairs on the same CommonMethod instance. The alerts and the picker build a fresh dialog on each
 * call and store nothing. Picker results return to the given Activity's onActivityResult.
 * hashPassword is static and uses no instance state.
 */
package com.pritelor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pritelor.R;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CommonMethod {

    /**
     * These are request codes for startActivityForResult and permission callbacks. Only the first
     * two are static; the other three need an instance.
     */
    public final static int PICK_IMAGE_CAMERA = 1;
    public final static int PICK_IMAGE_GALLERY = 3;

    public final int REQUEST_PERMISSIONS = 4;
    public final int PIC_CROP = 5;
    public final int REQUEST_PERMISSIONS1 = 7;
    /**
     * Holds the progress dialog, which hideProgressDialog dismisses. Each alert method keeps its
     * own dialog, so an alert neither replaces it nor is closed by another dialog's button.
     */
    AlertDialog dialog;
    public ProgressDialog pDialog;

    private File destination = null;
    private String imgPath = null;

    private ProgressBar mProgressBar;
    Context mContext;
    boolean boolean_permission;
    String TAG = "CommonMethod";

    /**
     * The count rises on every call. The dialog holds a horizontal bar and a "Please wait..."
     * label and cannot be cancelled, so Back or an outside tap does not close it. If show()
     * throws, for example because the context can no longer show a window, the error is only
     * logged and the count stays raised, so a matching hideProgressDialog is still needed.
     */
    public void showProgressDailogue(Context mContext) {
        progresssCount++;
        this.mContext = mContext;
        if (this.mContext != null) {

            Log.e("Fri", "============1B");

            // Only the first of nested calls builds and shows the dialog
            if (progresssCount == 1) {

                LinearLayout ll = new LinearLayout(this.mContext);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setPadding(20, 20, 20, 20);
                ll.setGravity(Gravity.LEFT);

                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParam.gravity = Gravity.LEFT;
                ll.setLayoutParams(llParam);

                mProgressBar = new ProgressBar(this.mContext);
                mProgressBar.setIndeterminate(true);
                mProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progressdialogview));
                mProgressBar.setLayoutParams(llParam);

                LinearLayout.LayoutParams llParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParam1.gravity = Gravity.CENTER;

                TextView tvText = new TextView(this.mContext);
                tvText.setText("Please wait...");
                tvText.setPadding(20, 0, 0, 0);
                tvText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextSize(14);
                tvText.setLayoutParams(llParam1);

                Log.e("Fri", "============121");

                ll.addView(mProgressBar);
                ll.addView(tvText);

                AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
                builder.setCancelable(false);
                builder.setView(ll);

                this.dialog = builder.create();

                try {
                    dialog.show();
                } catch (Exception e) {
                    Log.e(TAG, "\n\n" + e.getMessage() + "\n\n");
                }
            }
        }
    }

    /**
     * This counts the show calls not yet matched by hide. For example, show, show, hide leaves 1
     * and the dialog stays up; the next hide brings it to 0 and dismisses the dialog.
     */
    int progresssCount = 0;

    /**
     * The dialog is dismissed only when the count reaches zero. The isShowing check skips the
     * dismiss when show had failed or the dialog is already gone.
     */
    public void hideProgressDialog() {
        progresssCount--;
        Log.e("Fri", "============1");

        if (progresssCount == 0) {
            Log.e("Fri", "============2");
            if (this.dialog != null && dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Fills the customdailogforpopup layout with the title and message in a non-cancelable dialog.
     * Its one button only closes the dialog and leaves the screen open.
     */
    public void showAlert(String headerText, String msgText, Context HomeContext) {
        LayoutInflater inflater = (LayoutInflater) HomeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.customdailogforpopup, null);
        TextView txt_DailogueTitleName = dialogLayout.findViewById(R.id.txt_DailogueTitleName);
        TextView txt_NameDel = dialogLayout.findViewById(R.id.txt_NameDel);
        Button btnOK = dialogLayout.findViewById(R.id.btn_PopupClaimRubies);
        final AlertDialog dialog = new AlertDialog.Builder(HomeContext, R.style.CustomDialogTheme1).create();
        dialog.setView(dialogLayout);
        dialog.setCancelable(false);
        txt_DailogueTitleName.setText(headerText);
        txt_NameDel.setText(msgText);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * This is the same pop-up as showAlert, but it returns the button. A View keeps one click
     * listener, so a caller that sets its own listener replaces the cancel, and that tap no longer
     * closes the dialog.
     */
    public Button showAlert1(String headerText, String msgText, Context HomeContext) {
        LayoutInflater inflater = (LayoutInflater) HomeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.customdailogforpopup, null);
        TextView txt_DailogueTitleName = dialogLayout.findViewById(R.id.txt_DailogueTitleName);
        TextView txt_NameDel = dialogLayout.findViewById(R.id.txt_NameDel);
        Button btnOK = dialogLayout.findViewById(R.id.btn_PopupClaimRubies);
        final AlertDialog dialog = new AlertDialog.Builder(HomeContext, R.style.CustomDialogTheme1).create();
        dialog.setView(dialogLayout);
        dialog.setCancelable(false);
        txt_DailogueTitleName.setText(headerText);
        txt_NameDel.setText(msgText);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

        return btnOK;
    }

    /**
     * The button also finishes the screen, so the context must be an Activity, or the cast throws
     * ClassCastException when the button is tapped.
     */
    public void showCustAlert(String headerText, String msgText, Context CustContext) {
        LayoutInflater inflater = (LayoutInflater) CustContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.customdailogforpopup, null);
        TextView txt_DailogueTitleName = dialogLayout.findViewById(R.id.txt_DailogueTitleName);
        TextView txt_NameDel = dialogLayout.findViewById(R.id.txt_NameDel);
        Button btnOK = dialogLayout.findViewById(R.id.btn_PopupClaimRubies);
        final AlertDialog dialog = new AlertDialog.Builder(CustContext, R.style.CustomDialogTheme1).create();
        dialog.setView(dialogLayout);
        dialog.setCancelable(false);
        txt_DailogueTitleName.setText(headerText);
        txt_NameDel.setText(msgText);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ((Activity) CustContext).finish();
            }
        });
        dialog.show();
    }

    /**
     * The Ok button dismisses the dialog and finishes the screen, so the context must be an
     * Activity. Unlike the custom pop-ups this dialog keeps the builder's default cancelable
     * setting, so Back closes it without finishing the screen.
     */
    public void showListAleart(String header, String msg, Context HomeContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeContext);
        builder.setTitle(header);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                ((Activity) HomeContext).finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Both picks start an activity on the given Activity. The outcome returns to it under
     * PICK_IMAGE_CAMERA (1) or PICK_IMAGE_GALLERY (3). Cancel only closes the list.
     */
    public void selectImage(Activity mContext) {
        mContext.getPackageManager();
        final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {


                // Options are matched by their text, so renaming an entry in the options array
                // means changing the matching string here too.
                if (options[item].equals("Take Photo")) {

                    dialog.dismiss();
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    mContext.startActivityForResult(cameraIntent, PICK_IMAGE_CAMERA);
                } else if (options[item].equals("Choose From Gallery")) {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgPath);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // This check decides only whether the extra output hints are added. The
                        // activity is started either way, and if starting it throws, the exception
                        // is caught and logged.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("return-data", true);

                        }
                        mContext.startActivityForResult(intent, PICK_IMAGE_GALLERY);

                    } catch (Exception e) {
                        Log.e("Activity", "hjCamera::>>> " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * What the app keeps of a password: a random salt and the PBKDF2 hash of the password with it,
     * both Base64, as "salt:hash". The password itself is not stored.
     */
    public static String hashPassword(String password) {
        // A fresh random salt makes each result differ even for the same password, so two results
        // can't be compared directly. Checking a password means decoding the salt and rerunning
        // PBKDF2 with 10000 iterations and a 256-bit length.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // The 256-bit key gives a 32-byte hash. Base64 turns the 16-byte salt into 24
            // characters and the hash into 44, so the result is 69 characters long. NO_WRAP keeps
            // it on one line, and ':' is not in the Base64 alphabet, so the colon splits salt from
            // hash unambiguously. A null password throws NullPointerException at toCharArray.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // The checked exception, raised for example when the algorithm is unavailable, is
            // wrapped in an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }


}
