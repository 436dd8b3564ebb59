/*
 * A grid adapter that shows one face per name, with an image and a text label. For names starting
 * with "dy", the image comes from a file under FaceUtils.getFaceDir(2) when that file exists, and
 * otherwise from the assets face directory. Other names, including the filler "icon_white.png" and
 * "icon_del.png", load from the "face" asset folder. The label "[emot:<name>]" is what
 * FaceEditVerticalWidget reads back when a cell is tapped.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.live.common.utils.FaceUtils;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.List;

import tv.douyu.view.view.CustomImageView;

public class FaceGVAdapter extends BaseAdapter {

    private List<String> faceNames;
    private static final String TAG = "FaceGVAdapter";
    private Context context;

    public FaceGVAdapter(List<String> faceNames, Context context) {
        this.faceNames = faceNames;
        this.context = context;
    }

    /**
     * getView uses context only when it inflates a new row; reused rows do not touch it.
     */
    public void clearContext() {
        context = null;
    }

    @Override
    public int getCount() {
        return faceNames.size();
    }

    @Override
    public Object getItem(int arg0) {
        return faceNames.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is kept as the row's tag, so a recycled convertView skips the findViewById
        // lookups.
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_face_gv_item, null);
            hodler.image = (CustomImageView) convertView.findViewById(R.id.face_img);
            hodler.text = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        try {
            MasterLog.verbose("cici12", "表情名： " + faceNames.get(position));
            String name = null;
            if (faceNames.get(position).startsWith("dy")) {//有可能下载在本地，也有可能在资产文件夹，首先检查是否在本地，在则读取，否则则读资产文件夹的图片
                String path = FaceUtils.getFaceDir(2) + File.separator + faceNames.get(position);
                if (new File(path).exists()) {
                    name = "file://" + path;
                    MasterLog.verbose("cici12", "从本地读取s: " + name);
                } else {
                    name = "asset:///" + FaceUtils.getAssetsFaceDir(0) + File.separator + faceNames.get(position);
                    MasterLog.verbose("cici12", "从assets读取s: " + name);
                }
            } else {
                name = "asset:///face" + File.separator + faceNames.get(position);
            }

            ImageLoader.getInstance().load(hodler.image, name);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label is set outside the try block, so a row keeps a readable code even when image
        // lookup or loading fails.
        hodler.text.setText("[emot:" + faceNames.get(position) + "]");

        return convertView;
    }

    class ViewHodler {
        CustomImageView image;
        TextView text;
    }
}
