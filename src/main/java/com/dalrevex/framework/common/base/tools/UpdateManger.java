/*
 * Runs an in-app update: a notice dialog leads to a download dialog, a background thread streams
 * the package from the given URL into the app's private directory, and a Handler brings progress
 * and completion back to the constructing thread. On completion the file is checked against this
 * app's package name and signing certificates and, only on a match, handed to the platform
 * installer through a PackageInstaller session. checkUpdateInfo must come first, because it sets
 * the URL the download thread reads. The exit button stops the download loop and ends the process.
 */
package com.dalrevex.framework.common.base.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrevex.framework.common.ui.widget.NumberProgressBar;
import com.dalrevex.framework.common.ui.widget.OnProgressBarListener;
import com.dalrevex.framework.passengers.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateManger implements OnProgressBarListener {

    private Context mContext;
    /* 提示用户更新消息 */
    private String updateMsg = "有最新的软件包，请下载！";
    /* 下载包安装路径: 应用私有目录, 其他应用无法在校验后改写 */
    private final String savePath;
    /**
     * Each download opens this one file with a new FileOutputStream, which truncates it, so only
     * the latest package is kept.
     */
    private final String saveFileName;

    /* 是否中断更新 */
    private boolean interceptFlag = false;

    /**
     * Message codes for handleMessage: DOWN_UPDATE carries the percentage in arg1, and DOWN_OVER
     * marks the end of the stream.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    /**
     * Running byte total of the current download, reset to 0 when it starts and written on the
     * download thread.
     */
    protected int count;

    protected int numread;
    private Dialog noticeDialog;

    private Dialog downloadDialog;
    private NumberProgressBar mProgress;
    private String apkUrl;
    private TextView title;
    private int progress;

    /**
     * Field initializers run inside this constructor, so mHandler binds to the calling thread's
     * Looper; on a thread without one, the Handler constructor throws.
     */
    public UpdateManger(Context context) {
        this.mContext = context;
        this.savePath = context.getDir("updatedemo", Context.MODE_PRIVATE) + "/";
        this.saveFileName = savePath + "beiqi.apk";
    }

    /**
     * The URL is stored before any dialog appears because the download thread reads apkUrl only
     * after the user confirms.
     */
    public void checkUpdateInfo(String apkUrl) {
        this.apkUrl = apkUrl;
        showNoticeDialog();
    }

    @SuppressLint("NewApi")
    private void showNoticeDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomViewTheme_Defalut);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.umeng_update_dialog, null);
        Button okBtn = view.findViewById(R.id.umeng_update_id_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The title, progress bar and dialog are kept in fields so the handler and the failure path
     * can update or dismiss them, and the download starts only after mProgress is set, since the
     * first progress message uses it.
     */
    protected void showDownloadDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomViewTheme_Defalut);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_soft_update,
                null);
        title = view.findViewById(com.umeng.socailshare.R.id.title);
        TextView exit = view.findViewById(R.id.exit);
        mProgress = view.findViewById(R.id.numberbar1);
        downloadDialog = dialog;
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag ends the download loop at its next check. The cast that follows needs
                // an Activity context, or it throws ClassCastException.
                interceptFlag = true;
                //退出应用
                ((Activity) mContext).getApplication().onTerminate();
                System.exit(0);
            }
        });
        dialog.setContentView(view);

        dialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private Thread downLoadThread;

    /**
     * 安装apk文件
     */
    protected void installApk() {
        // Runs on the handler's thread after DOWN_OVER, and a missing file ends the call silently.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // A package whose name or certificates differ from this app's is deleted instead of
        // installed.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        // A file:// URI can't leave the app at target SDK 24 and above: the package goes to the
        // platform installer through a PackageInstaller session.
        try {
            PackageInstaller installer = mContext.getPackageManager().getPackageInstaller();
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(sessionId);
            InputStream in = new FileInputStream(apkfile);
            // Streams the whole file into the session under the name update, declaring its full
            // length up front.
            OutputStream out = session.openWrite("update", 0, apkfile.length());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // fsync flushes the written bytes before commit so the installer reads the complete
            // package.
            session.fsync(out);
            out.close();
            in.close();
            Intent back = new Intent(mContext, mContext.getClass());
            // The installer reports the outcome by starting this context's activity class, and
            // using the session id as request code keeps each session's PendingIntent distinct.
            session.commit(PendingIntent.getActivity(mContext, sessionId, back, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            session.close();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.custom("安装失败");
        }
    }

    /**
     * 校验下载的apk与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            // Reads the archive's package name and signing certificates without installing it.
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same certificates in the same order: one certificate
            // matching one passes, while a differing count fails.
            return installed.signatures != null
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an archive that can't be parsed, counts as a mismatch, so
            // installApk deletes the file.
            return false;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // The percentage travels in the message, read once on the download thread.
                    mProgress.setProgress(msg.arg1);
                    break;
                case DOWN_OVER:
                    if (title != null)
                        title.setText("下载完成");
                    // The bar is set to 100 whatever the last computed percentage was, and
                    // installation then runs on this same thread.
                    mProgress.setProgress(100);
                    installApk();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream outStream = new FileOutputStream(apkFile);
                count = 0;
                byte buf[] = new byte[1024];
                do {
                    numread = ins.read(buf);
                    count += numread;
                    // With 256000 of 1024000 bytes read, 0.25 × 100 gives 25.
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendMessage(mHandler.obtainMessage(DOWN_UPDATE, progress, 0));
                    // A read returning 0 or -1 ends the stream, and completion is signalled before
                    // any write, so nothing is written for that read.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    outStream.write(buf, 0, numread);
                } while (!interceptFlag);

                outStream.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including network errors, closes the progress dialog with this message.
                ToastUtils.custom("下载失败");
                // The dismiss is posted to the handler so the dialog is touched on the handler's
                // thread, not the download thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadDialog.dismiss();
                    }
                });
            }
        }
    };

    /**
     * The listener callback does nothing: the bar's value is set from handleMessage.
     */
    @Override
    public void onProgressChange(int current, int max) {
    }


}
