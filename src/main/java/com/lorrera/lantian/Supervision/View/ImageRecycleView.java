/*
 * Manages the photo grid of a form and the upload of its photos. It shares two lists with the
 * host. The host fills imageArray and passes it to gridApdater.updateData, so the grid and the "+"
 * position test stay in step. ossUpload grows imagesOSSURLArray by one empty slot per photo and
 * fills each slot as its upload finishes. Every upload callback moves to the main thread through
 * handler before it touches that list, the loading view or the host. The gallery, camera and
 * cropper are all started on the captured activity, so their results arrive there.
 */
package com.lorrera.lantian.Supervision.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.Common.PopSheet;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.AddNewTaskAC;
import com.lorrera.lantian.Supervision.AC.AddTaskFallowAC;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.Tool;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The photos of a new case or event: the cropped photos, then a "+" cell. "+" asks for the camera
 * and storage permissions (3001) and opens popSheet: gallery (100) or camera (200), answered to the
 * host activity, which hands the photo to uCropImage (69). ossUpload sends one photo to the object
 * storage; when every photo's URL is back the host's netRequest posts the form.
 */
public class ImageRecycleView extends RecyclerView {
    /** The object storage the photos are uploaded to: a POST of the bytes to upload is answered with the photo's URL. */
    public static final String OSS_URL = "http://storage.example/";

    public ArrayList<Uri> imageArray = new ArrayList<>();
    public ArrayList<String> imagesOSSURLArray = new ArrayList<>();
    public Uri imgUri;
    public PopSheet popSheet;
    public GridApdater gridApdater;
    // The host activity, current while its layout is inflated.
    Activity activity = APPACManager.getAppManager().currentActivity();
    /**
     * A single OkHttp client serves every ossUpload call, and each call is enqueued, so several
     * uploads can be in flight at once.
     */
    OkHttpClient client = new OkHttpClient();
    /**
     * enqueue callbacks arrive on OkHttp worker threads. This main-looper handler moves their work
     * to the thread where views and toasts may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public ImageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grid has three columns, and onCreateViewHolder sizes each cell to match.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        gridApdater = new GridApdater(new ArrayList<Object>(), getContext());
        setAdapter(gridApdater);
        gridApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // Only the "+" cell reacts, because its position equals the photo count. This
                // relies on imageArray holding exactly the photos the adapter shows. For example,
                // with two photos, positions 0 and 1 are photos and position 2 is "+".
                if (position != imageArray.size()) {
                    return;
                }
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Both permissions must be granted. If either one is missing, both are requested
                // together.
                if (ActivityCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(activity, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                    // The host shows popSheet once they are granted.
                    ActivityCompat.requestPermissions(activity, permissions, 3001);
                } else {
                    // The host's layout must contain a view with id mainView, which serves only as
                    // the window anchor for the bottom sheet.
                    popSheet.showAtLocation((View) activity.findViewById(R.id.mainView), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // Construction finishes on the main thread before any tap can be delivered, so popSheet
        // exists by the time the listener needs it.
        initPopSheet();
    }

    private void initPopSheet() {
        popSheet = new PopSheet(activity, activity.getWindowManager());
        popSheet.btn1.setText("从相册选择");
        popSheet.btn2.setText("拍照");
        popSheet.btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // This is request 100; the picked image comes back to the host's onActivityResult.
                activity.startActivityForResult(intent, 100);
                popSheet.dismiss();
            }
        });
        popSheet.btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes into imgUri, which the host then crops.
                File file = new File(activity.getCacheDir(), "camera" + System.currentTimeMillis() + ".jpg");
                // getUriForFile throws unless a FileProvider with this authority covers the cache
                // directory. A content Uri lets the camera app write a file in this app's cache.
                imgUri = FileProvider.getUriForFile(activity, "com.lorrera.lantian.fileprovider", file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                // This grants the receiving camera app write access to imgUri for the capture.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 200);
                popSheet.dismiss();
            }
        });
    }

    /** Crops imgUri into a new file; the host gets the result as request 69. */
    public void uCropImage() {
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop" + System.currentTimeMillis() + ".jpg"));
        // imgUri must already point at the source photo; the camera button sets it. The crop goes
        // to a new timestamped cache file, so earlier crops are not overwritten.
        UCrop.of(imgUri, destination).start(activity);
    }

    /** Uploads the photo at path; its URL takes the photo's place in imagesOSSURLArray, and with the last one the host posts. */
    public void ossUpload(String path) {
        // The slot index is taken before the request starts, so each reply lands in its own
        // photo's place whatever order the replies arrive in. For example, three calls reserve
        // slots 0, 1 and 2. If slot 2 answers first, the list is [null, null, url].
        final int place = imagesOSSURLArray.size();
        imagesOSSURLArray.add(null);
        Request request = new Request.Builder().url(OSS_URL + "upload")
                .post(RequestBody.create(MediaType.parse("image/jpeg"), new File(path))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed upload leaves its slot null, so the completion check below
                        // cannot pass while that slot stays empty.
                        LodingView.shared().dismiss();
                        Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // The body is read and the response closed on the worker thread, before anything
                // moves to the main thread. The body text is taken as the photo's URL exactly as
                // it comes back.
                final String url = response.body().string();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A status outside 2xx is handled like a network failure and also leaves
                        // the slot null.
                        if (!ok) {
                            LodingView.shared().dismiss();
                            Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        imagesOSSURLArray.set(place, url);
                        // The list is complete only when no reserved slot is still null, which
                        // happens with whichever reply arrives last.
                        if (!imagesOSSURLArray.contains(null)) {
                            // getClass() == matches only these exact classes, so any other host,
                            // including a subclass, gets no post.
                            if (activity.getClass() == AddNewTaskAC.class) {
                                ((AddNewTaskAC) activity).netRequest();
                            }
                            if (activity.getClass() == AddTaskFallowAC.class) {
                                ((AddTaskFallowAC) activity).netRequest();
                            }
                        }
                    }
                });
            }
        });
    }

    public class GridApdater extends BaseRecycleApdater {
        public GridApdater(List<Object> data, Context context) {
            super(data, context);
        }

        /** The host hands over imageArray itself. */
        public void updateData(ArrayList<Uri> images) {
            // The photos are copied into a new list typed as Object to suit the base adapter.
            // Later changes to imageArray therefore reach the grid only through another updateData
            // call.
            updateData(new ArrayList<Object>(images));
        }

        @Override
        public int getItemCount() {
            // The photos and the "+" cell after them.
            return mData.size() + 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell height is a third of the screen width less 100dp. For example, on a
            // 1080px-wide screen where 100dp is 300px, the height is (1080 − 300) / 3 = 260px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Tool.getScreenWidth(activity.getWindowManager()) - Tool.dip2px(parent.getContext(), 100)) / 3);
            // The margins are 10dp on the left and 5dp on the top, right and bottom.
            lp.setMargins(Tool.dip2px(parent.getContext(), 10), Tool.dip2px(parent.getContext(), 5), Tool.dip2px(parent.getContext(), 5), Tool.dip2px(parent.getContext(), 5));
            View cell;
            // 1234 marks the "+" cell, matching getItemViewType; any other type builds a photo
            // cell.
            if (viewType == 1234) {
                TextView textView = new TextView(parent.getContext());
                textView.setText("+");
                textView.setTextSize(30f);
                textView.setTextColor(getResources().getColor(R.color.Text_lightGray));
                textView.setGravity(Gravity.CENTER);
                textView.setBackground(ShapeBuilder.create()
                        .Solid(getResources().getColor(R.color.colorWhite))
                        .Stroke(Tool.dip2px(parent.getContext(), 1), getResources().getColor(R.color.Gray_ccc))
                        .Radius(Tool.dip2px(parent.getContext(), 5))
                        .build());
                cell = textView;
            } else {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell = imageView;
            }
            cell.setLayoutParams(lp);
            return new ViewHolder(cell);
        }

        @Override
        public int getItemViewType(int position) {
            // The position just after the last photo is the "+" cell. With no photos, the grid
            // holds only "+" at position 0.
            return position == mData.size() ? 1234 : TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Because the holder is marked non-recyclable, a cell that scrolls off is discarded
            // rather than reused for another position.
            holder.setIsRecyclable(false);
            holder.item.setTag(position);
            // The "+" cell has nothing to bind beyond its tag.
            if (position < mData.size()) {
                Picasso.get().load((Uri) mData.get(position)).placeholder(R.drawable.mehead).error(R.drawable.mehead).into((ImageView) holder.item);
            }
        }
    }
}
