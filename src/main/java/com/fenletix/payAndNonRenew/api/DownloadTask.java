/*
 * Downloads the content bundle in the background, checks it against a server MD5 checksum, unpacks
 * it into the bundle directory and installs its search database. download runs each stage in
 * order: fetch the checksum, stream the archive while hashing it, unzip it, and copy the database.
 * For subscription type 1 it then fetches and unzips a custom archive. Each stage sets errorText
 * before it can fail, so a false result reports the failing stage's message through the listener
 * on the main thread. Progress values 0 to 100 are download percentages, while 101 and 102 mark
 * the start of unpacking and of the custom download.
 */
package com.fenletix.payAndNonRenew.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.storage.AnalyticsTracker;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    // In the event that a callback was not passed in, we report progress
    // and errors to the activity itself.
    private DownloadListener listener;
    // Represents the last error raised that generated an unsuccessful return
    private String errorText;
    /**
     * Supplies the subscription type and the access key for the custom download, and receives the
     * new content date.
     */
    private SubscriptionPrefs preferences;
    /**
     * Resolves the bundle directory that every archive and unpacked file lives under.
     */
    private ContentManager storage;
    private Context context;


    /**
     * A listener that hears only that the download finished, on success and on error.
     */
    public static abstract class DownloadStatusReceiver implements DownloadListener {
        public abstract void onDownloadFinished();

        /**
         * Progress updates are ignored.
         */
        public void onProgress(int value) {
        }

        public void onError(String errorText) {
            onDownloadFinished();
        }

        public void onSuccess() {
            onDownloadFinished();
        }
    }

    public DownloadTask(Context context, DownloadListener listener) {
        this.listener = listener;
        this.context = context;
        storage = ContentManager.getInstance(context);
        preferences = SubscriptionPrefs.getInstance(context);
    }
    /**
     * The context itself must implement DownloadListener, or the cast throws ClassCastException.
     */
    public DownloadTask(Context activity) {
        this(activity, (DownloadListener)activity);
    }

    /**
     * Starts an analytics timer on the main thread before the download; reportResult later tracks
     * the result.
     */
    @Override
    protected void onPreExecute()
    {
        AnalyticsTracker.getInstance().startTimer();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        reportResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }


    /**
     * Returns false on any IOException or DecoderException, including a checksum mismatch raised
     * as IOException; errors in copyDatabase are logged inside it and do not stop the run.
     */
    protected Boolean download(Void... params) {
        Log.d("DownloadContentTask", "Initializing Download");

        try {
            Log.d("DownloadContentTask", "Downloading checksum");
            // Runs before errorText is set, so a failure here reports whatever errorText already
            // held, which is null on a fresh task.
            byte[] checksum = fetchChecksum();

            File tmp = new File(storage.getBundleDir(), "tmp");
            // mkdirs also returns false when tmp already exists from an earlier run. That case is
            // expected and not an error.
            if (!tmp.mkdirs()) {
                Log.d("DownloadContentTask", "Temp directory not created or already exists");
            }

            Log.d("DownloadContentTask", "Downloading content");
            // MessageDigest.isEqual compares the server digest byte for byte with the MD5 computed
            // while streaming.
            if (!MessageDigest.isEqual(checksum, downloadArchive("/tmp/compressed.zip"))) {
                Log.w("DownloadContentTask", "Checksums do not match");
                errorText = "Data was corrupted";
                throw new IOException(errorText);
            }

            Log.d("DownloadContentTask", "Checksums match");

            Log.d("DownloadContentTask", "Unpacking Content");
            // 101 lies above any percentage and tells the listener that unpacking has begun.
            publishProgress(101);
            unzip("/tmp/compressed.zip");

            copyDatabase();

            // move custom content into place
            // only active if access key is active
            if (preferences.getSubscriptionType() == 1) {
                Log.d("DownloadContentTask", "Downloading custom content");
                publishProgress(102);
                downloadCustomArchive("/tmp/custom.zip");
                unzip("/tmp/custom.zip");
            }


            // Runs only after all stages succeed, so a failed run leaves the stored content date
            // unchanged.
            preferences.setServerContentDate(storage.getCurrentVersion());
            storage.loadScreens();

        } catch (IOException e) {
            Log.w("DownloadContentTask", e);
            return false;
        } catch (DecoderException e) {
            Log.w("DownloadContentTask", e);
            return false;
        }

        return true;
    }

    /**
     * Only the first value of each batch is forwarded.
     */
    protected void reportProgress(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    /**
     * Runs on the main thread; the result is tracked even when there is no listener.
     */
    protected void reportResult(Boolean result) {
        AnalyticsTracker.getInstance().trackDownloadResult(result);
        if (listener != null) {
            if (result)
                listener.onSuccess();
            else
                listener.onError(errorText);
        }
    }

    /**
     * The body is the checksum as hex text: decodeHex turns "0aff" into bytes 0x0a, 0xff and
     * throws DecoderException for an odd length or non-hex characters, which fails the download.
     */
    private byte[] fetchChecksum() throws DecoderException, IOException {
        Response response = ApiClient.getResourceChecksum().execute();
        String checksum = response.body().string();
        response.body().close();

        return Hex.decodeHex(checksum.toCharArray());
    }

    /**
     * Streams the archive to the bundle directory plus fileToGet and returns the MD5 digest of
     * exactly the bytes written.
     */
    private byte[] downloadArchive(String fileToGet) throws IOException {
        final byte[] buffer = new byte[1024];
        errorText = "Error downloading content";


        URL url = new URL(StoreConfig.contentServicesUrl + "?zone=iap&secretKey=YOUR_SECRET_KEY&service=getCompressedResources&product=" + StoreConfig.packageName + "&platform=android");

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.connect();

        // Checks the reason phrase against "OK" rather than the numeric status code.
        if (!connection.getResponseMessage().equals("OK")) {
            errorText = "Server did not return 200";
            throw new IOException(errorText);
        }
        // used to report download progress as a percentage
        int fileLength = connection.getContentLength();

        InputStream input = connection.getInputStream();
        File location = storage.getBundleDir();

        // download the file
        try (InputStream in = new BufferedInputStream(input);
             OutputStream out = new FileOutputStream(location + fileToGet)) {

            MessageDigest msgDigest = DigestUtils.getMd5Digest();
            long total = 0;
            for(int count;(count = in.read(buffer)) != -1;) {
                total += count;

                // total is a long, so total * 100 doesn't overflow on large files. For example,
                // 512 of 2048 bytes reports 25. Without a content length (-1) none is reported.
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));

                msgDigest.update(buffer, 0, count);
                out.write(buffer, 0, count);
            }

            out.flush();

            // The digest is taken after the last chunk; both streams close when the block exits.
            return msgDigest.digest();
        }
    }

    /**
     * @param fileToUnzip, relative to bundle directory in internal storage
     */
    private void unzip(String fileToUnzip) throws IOException {
        // Entries are extracted under the bundle directory, overwriting existing files of the same
        // name; errorText is set first so any failure here reports an unpacking error.
        errorText = "Error unpacking content";
        byte[] buffer = new byte[1024];

        //get the zip file content
        final String zipPath = storage.getBundleDir().getAbsolutePath() + fileToUnzip;
        final String uncompressDir = storage.getBundleDir().getAbsolutePath();
        // The canonical form resolves symbolic links and ".." so the containment check below
        // compares real paths.
        final String canonicalDir = new File(uncompressDir).getCanonicalPath();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            //get the zipped file list entry

            ZipEntry ze = null;
            try {
                ze = zis.getNextEntry();
            } catch (EOFException e) {
                // a truncated archive leaves no entries to unpack
            }

            while (ze != null) {

                String fileName = ze.getName();
                File newFile = new File(uncompressDir + File.separator + fileName);
                String canonicalPath = newFile.getCanonicalPath();
                // Rejects entries that resolve outside the bundle directory: with the directory
                // /data/b, an entry "../x" resolves to /data/x, matches neither test, and aborts
                // the whole unzip.
                if (!canonicalPath.equals(canonicalDir)
                        && !canonicalPath.startsWith(canonicalDir + File.separator)) {
                    throw new IOException(errorText);
                }

                // mkdirs also returns false when the parent already exists, so the warning appears
                // for ordinary nested entries too.
                final File parent = new File(newFile.getParent());
                if (!parent.mkdirs()) {
                    // directory creation failed errors will be caught below
                    Log.w("DownloadContentTask", "Could not create parent dir for " + newFile.getAbsolutePath());
                }
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    int len;
                    // zis.read returns data of the current entry only and stops at its boundary.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    // entries that cannot be written are skipped
                }
                ze = zis.getNextEntry();
            }

            zis.closeEntry();
        }
    }

    /**
     * Unlike downloadArchive it reports no progress and computes no digest; the file goes to the
     * bundle directory plus fileToGet.
     */
    private void downloadCustomArchive(String fileToGet) throws IOException {
        errorText = "Error downloading data";
        URL url = new URL(StoreConfig.contentServicesUrl + "?zone=iap&secretKey=YOUR_SECRET_KEY&service=getCustomZip&accessKey=" + preferences.getAccessKey() + "&platform=android");

        // getResponseMessage below opens the connection implicitly, since connect is never called
        // here.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Writes the file only on an "OK" response. Any other response fails the download, so an
        // earlier custom archive is not unpacked in its place.
        if (connection.getResponseMessage().equals("OK")) {
            InputStream input = connection.getInputStream();
            File location = storage.getBundleDir();

            // download the file
            try (InputStream in = new BufferedInputStream(input);
                 OutputStream out = new FileOutputStream(location + fileToGet)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }

                out.flush();
            }
        } else {
            throw new IOException(errorText);
        }
    }

    /**
     * Copies FTS.db from the bundle to the app's database path, replacing the old file, then
     * deletes the bundle copy; any exception is only logged, so download continues after a failed
     * copy.
     */
    private void copyDatabase() {
        File srcDb = storage.getBundleFile("FTS.db");
        File userDb = context.getDatabasePath("FTS.db");

        //Open your local db as the input stream
        try (InputStream myInput = new FileInputStream(srcDb);
             //Open the empty db as the output stream
             OutputStream myOutput = new FileOutputStream(userDb)) {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }

            myInput.close();
            myOutput.flush();
            myOutput.close();

            // Deletion runs only after a full copy; a failed delete just logs.
            if (!srcDb.delete()) {
                Log.w("DownloadContentTask", "Failed to delete database");
            }
        } catch (Exception e) {
            Log.e("DownloadContentTask", e.getMessage());
        }
    }

}
