/*
 * Shows the fonts of the typeface list returned by FontList.getTfList() as a two-column grid,
 * where each adapter row holds two TextViews drawing the sample text in consecutive typefaces.
 * Tapping a cell applies that cell's font to the attached TextFixedView and stores its flat index
 * as the selection, and the rebind that follows recolours the cells. The constructor picks one of
 * two modes from the host package name: an OnlineFontLoader, or a LocalFontLoader. Only the online
 * mode can start a FontDownloadTask, which saves a font under the cache directory and appends the
 * new typeface to the list so the grid grows. setTextView must be called before any cell is
 * tapped.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.fontloader.LocalFontLoader;
import app.fontloader.OnlineFontLoader;
import app.imageres.FontResource;
import app.imageres.FontResource2;
import app.res.ColorRes;
import app.res.IdRes2;
import app.res.LayoutRes2;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.font.FontList;
import org.obvivex.sysresource.resource.WBRes;

public class FontGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is mutated in place when a download completes, so its size drives getCount and the
     * cell indices.
     */
    private List<Typeface> typefaces;
    private String sampleText;
    private TextFixedView textView;

    /**
     * A flat font index, not a row position, so the initial 0 highlights the left cell of the
     * first row.
     */
    private int selectedIndex = 0;
    /**
     * True from onPreExecute until onPostExecute of a download. getView starts a new download only
     * while it is false.
     */
    private boolean fontLoading = false;
    /**
     * Exactly one of the two loaders is created, and the constructor decides which.
     */
    private OnlineFontLoader onlineLoader;
    private LocalFontLoader localLoader;

    private List<FontResource> localFonts;
    /**
     * Null in local mode; getView tests this field to decide whether to consult online resources
     * at all.
     */
    private List<FontResource2> onlineFonts;


    /**
     * One specific package name selects the local loader and every other package uses the online
     * one. Each loader runs initFontList before getFontList is read.
     */
    public FontGridAdapter(Context context, String sampleText) {
        this.context = context;
        this.typefaces = FontList.getTfList();
        this.sampleText = sampleText;

        if (!"com.arthome.mirrorart".equals(context.getPackageName())) {
            this.onlineLoader = new OnlineFontLoader(context);
            onlineLoader.initFontList(context);
            this.onlineFonts = this.onlineLoader.getFontList();
        } else {
            this.localLoader = new LocalFontLoader();
            this.localLoader.initFontList(context);
            this.localFonts = this.localLoader.getFontList();
        }
    }

    /**
     * This is the view that a click restyles; the click handler dereferences it, so it must be set
     * before the grid is tapped.
     */
    public void setTextView(TextFixedView textView) {
        this.textView = textView;
    }

    /**
     * Ceiling of size / 2, since each row shows two fonts. For example, 7 typefaces give 3 + 1 = 4
     * rows, the last with only a left cell, and 8 give exactly 4.
     */
    @Override
    public int getCount() {
        if (typefaces.size() % 2 == 0) {
            return typefaces.size() / 2;
        } else {
            return typefaces.size() / 2 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextView fontItem1;
        TextView fontItem2;
        // No recycled row, so inflate one. The holder stored as the row's tag lets later binds
        // skip findViewById.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (LinearLayout) mInflater.inflate(LayoutRes2.font_item_row, null);
            fontItem1 = view.findViewById(IdRes2.font_text_first);
            fontItem2 = view.findViewById(IdRes2.font_text_second);

            ViewHolder holder = new ViewHolder();
            holder.firstText = fontItem1;
            holder.secondText = fontItem2;
            view.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            fontItem1 = holder.firstText;
            fontItem2 = holder.secondText;
        }

        if (typefaces.size() > position * 2) {
            fontItem1.setText(sampleText);
            fontItem1.setTypeface(typefaces.get(position * 2));
            // The flat index is stored on the cell because the shared ItemClickListener reads it
            // back at click time. For example, row 3 gets index 6 on the left.
            fontItem1.setTag(position * 2);
            fontItem1.setOnClickListener(new ItemClickListener());
        }

        if (typefaces.size() > position * 2 + 1) {
            fontItem2.setText(sampleText);
            fontItem2.setTypeface(typefaces.get(position * 2 + 1));
            fontItem2.setTag(position * 2 + 1);
            fontItem2.setOnClickListener(new ItemClickListener());
        } else {
            fontItem2.setText("");
            fontItem2.setTypeface(Typeface.DEFAULT);
            fontItem2.setTag(null);
            fontItem2.setOnClickListener(null);
        }


        // Online mode only. This covers indices that the typeface list has not reached yet. For
        // example, with 5 typefaces and row 2, index 5 is past the list, so online entry 5 is
        // examined.
        if (null != onlineFonts) {
            if (onlineFonts.size() > position * 2 + 1 && typefaces.size() <= position * 2 + 1) {
                int index = position * 2 + 1;
                if (onlineFonts.get(index) != null) {
                    FontResource2 fontResource = onlineFonts.get(index);
                    if (fontResource.getLocationType() == WBRes.LocationType.ONLINE) {
                        // A stored file is rendered directly. Otherwise a background download is
                        // started, unless one is already running.
                        if (fontResource.isContentExits()) {
                            fontItem2.setText(sampleText);
                            try {
                                fontItem2.setTypeface(Typeface.createFromFile(fontResource.getFontFileName()));
                            } catch (Throwable e2) {
                            }
                            fontItem2.setTag(position * 2 + 1);
                            fontItem2.setOnClickListener(new ItemClickListener());
                        } else {
                            if (!fontLoading) {
                                // Backslashes are stripped from the stored URL before it is
                                // fetched.
                                new FontDownloadTask(context).execute(fontResource.getFontUrl().replace("\\", ""));
                            }
                        }
                    }
                }
            }
            // The same check for index 2p + 2. It also writes into the right cell, so when both
            // entries are stored the 2p + 2 font is the one left showing.
            if (onlineFonts.size() > position * 2 + 2 && typefaces.size() <= position * 2 + 2) {
                int index2 = position * 2 + 2;
                if (onlineFonts.get(index2) != null) {
                    FontResource2 fontResource2 = onlineFonts.get(index2);
                    if (fontResource2.getLocationType() == WBRes.LocationType.ONLINE) {
                        if (fontResource2.isContentExits()) {
                            fontItem2.setText(sampleText);
                            try {
                                fontItem2.setTypeface(Typeface.createFromFile(fontResource2.getFontFileName()));
                            } catch (Throwable e22) {
                            }
                            fontItem2.setTag(position * 2 + 2);
                            fontItem2.setOnClickListener(new ItemClickListener());
                        } else {
                            if (!fontLoading) {
                                new FontDownloadTask(context).execute(fontResource2.getFontUrl().replace("\\", ""));
                            }
                        }
                    }
                }
            }
        }

        // highlight selected button
        if (selectedIndex == position * 2) {
            // Every branch sets both colours, because a recycled row may still show the highlight
            // of the row it was last bound to.
            fontItem1.setTextColor(context.getResources().getColor(ColorRes.font_text_selected));
            fontItem2.setTextColor(context.getResources().getColor(ColorRes.font_text_normal));
        } else if (selectedIndex == position * 2 + 1) {
            fontItem1.setTextColor(context.getResources().getColor(ColorRes.font_text_normal));
            fontItem2.setTextColor(context.getResources().getColor(ColorRes.font_text_selected));
        } else {
            fontItem1.setTextColor(context.getResources().getColor(ColorRes.font_text_normal));
            fontItem2.setTextColor(context.getResources().getColor(ColorRes.font_text_normal));
        }

        return view;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, and that rebind is what moves the highlight.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView firstText;
        public TextView secondText;
    }

    /**
     * Reads the cell's flat index from its tag and applies the font, then updates the selection.
     * Every early return leaves both the text view and the selection unchanged.
     */
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            if (null != onlineLoader) {
                if (null == onlineLoader.getRes(index)) {
                    return;
                }
                FontResource2 wbRes = onlineLoader.getRes(index);
                // Entries of ASSERT location match a slot in the typeface list, so the index is
                // also passed to the text drawer.
                if (wbRes.getLocationType() == WBRes.LocationType.ASSERT) {
                    Typeface typeface = typefaces.get(index);
                    textView.setTextTypeface(typeface);
                    textView.getTextDrawer().setTypefaceIndex(index);
                } else if (wbRes.getLocationType() == WBRes.LocationType.ONLINE) {
                    String path = "";
                    if (wbRes.isContentExits()) {
                        path = wbRes.getFontFileName();
                    } else {
                        // The last URL segment, named the same way FontDownloadTask names its
                        // file, so a finished download is found here. For example, a/b/c.ttf gives
                        // c.ttf.
                        String savename = wbRes.getFontUrl().split("/")[wbRes.getFontUrl().split("/").length - 1];
                        String savepath = context.getCacheDir() + "/picsjoin/";
                        File localfile = new File(savepath + savename);
                        if (localfile.exists()) {
                            path = localfile.getAbsolutePath();
                        } else {
                            return;
                        }
                    }
                    Typeface typeface = Typeface.createFromFile(path);
                    textView.setTextTypeface(typeface);
                } else {
                    return;
                }
            } else {
                // Local mode applies only fonts of ASSERT location and ignores any other entry.
                if (null == localLoader.getRes(index)) {
                    return;
                }
                if (localLoader.getRes(index).getLocationType() == WBRes.LocationType.ASSERT) {
                    Typeface typeface = typefaces.get(index);
                    textView.setTextTypeface(typeface);
                    textView.getTextDrawer().setTypefaceIndex(index);
                } else {
                    return;
                }
            }
            setSelectedIndex(index);
        }
    }

    /**
     * Downloads a single font URL off the UI thread. The flag is set in onPreExecute and cleared
     * in onPostExecute. The context is only needed for the cache directory, so it is held weakly.
     */
    class FontDownloadTask extends AsyncTask<String, Integer, String> {
        WeakReference<Context> contextRef;
        File file;

        FontDownloadTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fontLoading = true;
        }

        @Override
        protected String doInBackground(String... params) {
            int filesize, readsize;
            long readedsize;
            BufferedInputStream iStream = null;
            FileOutputStream oStream = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // This limits both connecting and each read.
                connection.setConnectTimeout(5000);// 设置超时的时间
                connection.setReadTimeout(5000);
                // This is -1 when the server sends no length, and progress is published only when
                // it is positive. For example, 2048 of 8192 bytes reports 25.
                filesize = connection.getContentLength();
                readedsize = 0;

                iStream = new BufferedInputStream(connection.getInputStream());

                String filename = params[0].split("/")[params[0].split("/").length - 1];
                String savepath = contextRef.get().getCacheDir() + "/picsjoin/";

                file = new File(savepath + filename);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                // Opening the stream truncates any earlier copy with the same name.
                oStream = new FileOutputStream(file);
                byte[] buf = new byte[4096];
                while ((readsize = iStream.read(buf)) != -1) {
                    readedsize += readsize;
                    if (filesize > 0) {
                        publishProgress((int) (readedsize * 100 / filesize));
                    }
                    oStream.write(buf, 0, readsize);
                    // 刷新缓存
                    oStream.flush();
                }
                oStream.flush();

                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file is removed so that a later click does not find a truncated
                // font in the cache.
                if (null != file && file.exists()) {
                    file.delete();
                }
            } finally {
                if (oStream != null) {
                    try {
                        oStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (null != file && file.exists()) {
                            file.delete();
                        }
                    }
                }
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (null != file && file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            // The empty string is the failure signal that onPostExecute checks.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (!s.isEmpty() && new File(s).exists()) {
                    Typeface typeface = Typeface.createFromFile(s);
                    if (null != typeface) {
                        if (!typefaces.contains(typeface)) {
                            typefaces.add(typeface);
                            notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            fontLoading = false;
        }
    }


}
