/*
 * Describes a brush resource package and its sub-pens, turning string codes from resource data
 * into pen, shape and orientation enum values and checking whether a package's files are present
 * on the device. A PaintItemRes holds package-level metadata plus a list of SubPen entries; each
 * SubPen carries its pen type, colors, size limits and where its images come from.
 * isPaintItemResExist walks a package's sub-pens and asks each one through isSubPenResExist. That
 * method either accepts built-in sources at once or looks for numbered thumbnail files in the
 * directory FileUtils resolves for that sub-pen.
 */
package com.miribex.doodle.data;

import android.content.Context;
import android.graphics.Color;

import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.BitmapPoint;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.util.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.obvivex.sysresource.resource.WBRes;

/**
 * Package-level record; sub_pen_num is compared with the size of penList in isPaintItemResExist,
 * so both must agree for the package to count as present.
 */
public class PaintItemRes extends WBRes {

  private String name;// 资源的name
  int id;// 资源的id
  private int sort_num;// 资源排序
  private int min_version;// 此资源包支持的最小版本号
  private int max_version;// 此资源包支持的最大版本号
  private int is_new;// 是否为新添加的
  private int is_hot;// 是否为推荐的
  private long update_time;// 更新此资源的时间戳
  private int is_lock;// 此资源是否需要登录
  private String uniqid;// 区分是否为同一资源 id
  private int sub_pen_num;// 子笔的数量
  int group_id;// 资源分组id
  private int is_rec;// 首页是否推荐此分组
  private List<SubPen> penList;// 子笔对象集合

  /**
   * One pen variant inside a package. As a non-static inner class, each instance is tied to an
   * enclosing PaintItemRes and must be created through one.
   */
  public class SubPen {

    String subPenUniqid;// 笔触id
    int sort_num;// 笔触排序
    String paintItemUniqid;// 画笔id
    DoodlePen pen; // 笔触类型
    List<DoodleColor> colorList;// 笔触颜色列表
    int defaultSize;// 默认大小
    int maxSize;// 最大大小
    int minSize;// 最小大小
    DoodleShape shape; // 模板类型
    BitmapPoint.RotateType pattern_orientation; // 笔刷/粒子/背景方向
    int curColorIndex; // 当前颜色下标
    int defultColorIndex; // 默认颜色下表
    int selectedSize;// 选中的图片大小(为0表示默认值)
    WBRes.LocationType resType;// 笔触来源类型
    // 资源是在线的在下的四个属性
    String icon;// 笔触icon路径
    String data_zip;// 笔触压缩包名
    int data_size;// 笔触压缩包内图片大小，对应动画播放速度
    int zip_item_num;// 图片总张数
    WBRes.LocationType iconType;//图标来源类型
    String bitmapsPath;
    String bitmapPath;


    public String getBitmapPath() {
      return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
      this.bitmapPath = bitmapPath;
    }

    public String getBitmapsPath() {
      return bitmapsPath;
    }

    public void setBitmapsPath(String bitmapsPath) {
      this.bitmapsPath = bitmapsPath;
    }

    /**
     * 获取用户当前选中的颜色
     * 
     * @return
     */
    public DoodleColor getCurColor() {
      // Falls back to opaque black when the list is null or the index is past the end, e.g. index
      // 3 with a list of 3 colors.
      if (colorList != null && colorList.size() > curColorIndex) {
        return colorList.get(curColorIndex);
      }
      return new DoodleColor(Color.BLACK);
    }

    public LocationType getIconType() {
      return iconType;
    }

    /**
     * 获取当前选中资源将要使用的颜色的类型
     * 
     * @return
     */
    public DoodleColor.Type getColorType() {
      // 用户未指定颜色时获取colorList集合默认的colorType
      if (colorList != null && colorList.size() > 0) {
        // Uses the first color's type, not the one at curColorIndex, so a list with mixed types
        // reports the type of entry 0.
        return colorList.get(0).getType();
      } else {
        // 若colorList集合数据有问题则返回普通的颜色
        return DoodleColor.Type.COLOR;
      }
    }

    public BitmapPoint.RotateType getPattern_orientation() {
      return pattern_orientation;
    }

    public void setPattern_orientation(String pattern_orientation) {
      // Calling equals on the literal handles null without throwing; null or any other text,
      // including lower-case forms, becomes NONE.
      this.pattern_orientation = "COUNTERCLOCKWISE_90".equals(pattern_orientation) ? BitmapPoint.RotateType.COUNTERCLOCKWISE_90
          : "CLOCKWISE_90".equals(pattern_orientation) ? BitmapPoint.RotateType.CLOCKWISE_90
              : BitmapPoint.RotateType.NONE;
    }

    public int getCurColorIndex() {
      return curColorIndex;
    }

    public void setCurColorIndex(int curColorIndex) {
      this.curColorIndex = curColorIndex;
    }

    public int getDefultColorIndex() {
      return defultColorIndex;
    }

    public void setDefultColorIndex(int defultColorIndex) {
      this.defultColorIndex = defultColorIndex;
    }

    public int getSort_num() {
      return sort_num;
    }

    public void setSort_num(int sort_num) {
      this.sort_num = sort_num;
    }

    /**
     * 获取当前数据的对象类型
     * 
     * @return
     */
    public DoodlePen getPen() {
      return pen;
    }

    /**
     * 设置笔触类型
     * 
     * @param pen
     */
    public void setPen(String pen) {
      // Unknown names and null fall back to BRUSH, so an unrecognized code in resource data yields
      // a plain brush instead of an error.
      this.pen = "LITTLE_PATTERN".equals(pen) ? DoodlePen.LITTLE_PATTERN
          : "ERASER".equals(pen) ? DoodlePen.ERASER : "COPY".equals(pen) ? DoodlePen.COPY
              : "TEXT".equals(pen) ? DoodlePen.TEXT : "BITMAP".equals(pen) ? DoodlePen.BITMAP
                  : "MOSAIC".equals(pen) ? DoodlePen.MOSAIC : DoodlePen.BRUSH;
    }

    /**
     * 设置颜色列表
     * 
     * @param colorList
     */
    public void setColorList(List<DoodleColor> colorList) {
      this.colorList = colorList;
    }

    public List<DoodleColor> getColorList() {
      return colorList;
    }

    /**
     * 设置模板对象
     * 
     * @param shape
     */
    public void setShape(String shape) {
      // Same pattern as setPen: each known name maps to its DoodleShape, and anything else, null
      // included, becomes HAND_WRITE.
      this.shape = "DOTTED_LINE".equals(shape) ? DoodleShape.DOTTED_LINE
          : "OUTER_GLOW".equals(shape) ? DoodleShape.OUTER_GLOW : "OUTER_GLOW_OUTER_COLOR"
              .equals(shape) ? DoodleShape.OUTER_GLOW_OUTER_COLOR : "OUTER_GLOW_INNER_COLOR"
              .equals(shape) ? DoodleShape.OUTER_GLOW_INNER_COLOR : "DOTTED_LINE_GLOW"
              .equals(shape) ? DoodleShape.DOTTED_LINE_GLOW : "DOTTED_LINE_GLOW_OUTER_COLOR"
              .equals(shape) ? DoodleShape.DOTTED_LINE_GLOW_OUTER_COLOR
              : "DOTTED_LINE_GLOW_INNER_COLOR".equals(shape) ? DoodleShape.DOTTED_LINE_GLOW_INNER_COLOR
                  : "ARROW".equals(shape) ? DoodleShape.ARROW : "LINE".equals(shape) ? DoodleShape.LINE
                      : "FILL_CIRCLE".equals(shape) ? DoodleShape.FILL_CIRCLE
                          : "HOLLOW_CIRCLE".equals(shape) ? DoodleShape.HOLLOW_CIRCLE
                              : "FILL_RECT".equals(shape) ? DoodleShape.FILL_RECT
                                  : "HOLLOW_RECT".equals(shape) ? DoodleShape.HOLLOW_RECT
                                      : DoodleShape.HAND_WRITE;
    }

    /**
     * 获取模板对象
     * 
     * @return
     */
    public DoodleShape getShape() {
      return shape;
    }

    public int getDefaultSize() {
      return defaultSize;
    }

    public void setDefaultSize(int defaultSize) {
      this.defaultSize = defaultSize;
    }

    public int getMaxSize() {
      return maxSize;
    }

    public void setMaxSize(int maxSize) {
      this.maxSize = maxSize;
    }

    public int getMinSize() {
      return minSize;
    }

    public void setMinSize(int minSize) {
      this.minSize = minSize;
    }

    public String getIcon() {
      return icon;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public String getData_zip() {
      return data_zip;
    }

    public void setData_zip(String data_zip) {
      this.data_zip = data_zip;
    }

    public int getData_size() {
      return data_size;
    }

    public void setData_size(int data_size) {
      this.data_size = data_size;
    }

    public int getZip_item_num() {
      return zip_item_num;
    }

    public void setZip_item_num(int zip_item_num) {
      this.zip_item_num = zip_item_num;
    }

    public void setSubPenUniqid(String subPenUniqid) {
      this.subPenUniqid = subPenUniqid;
    }

    public String getSubPenUniqid() {
      return subPenUniqid;
    }

    public String getPaintItemUniqid() {
      return paintItemUniqid;
    }

    public void setPaintItemUniqid(String paintItemUniqid) {
      this.paintItemUniqid = paintItemUniqid;
    }

    public int getSelectedSize() {
      return selectedSize;
    }

    public void setSelectedSize(int selectedSize) {
      this.selectedSize = selectedSize;
    }

    public WBRes.LocationType getResType() {
      return resType;
    }

    public void setResType(WBRes.LocationType resType) {
      this.resType = resType;
    }

    public void setIconType(WBRes.LocationType iconType) {
      this.iconType = iconType;
    }

    /**
     * Decides whether this sub-pen's files are available locally. Plain-color BRUSH pens and
     * ASSERT-sourced pens return true at once. Otherwise the directory from
     * FileUtils.getSubPenResPath must exist and hold one numbered thumbnail per zip item. Any
     * exception, such as a failure building the path, is printed and reported as false.
     */
    public boolean isSubPenResExist(Context context) {
      try {
        // BRUSH 的特殊处理，它的文件是用java画出来，不在SD卡
        if (getPen() == DoodlePen.BRUSH && getColorType() == DoodleColor.Type.COLOR) {
          return true;
        } else if (getResType() == WBRes.LocationType.ASSERT) {// 资源从assets文件中读取，有默认图
          return true;
        } else {
          String path = FileUtils.getSubPenResPath(context, this);
          File file = new File(path);
          // A missing path, or a plain file where a directory is expected, falls through to the
          // final false.
          if (file.exists() && file.isDirectory()) {
            // With zip_item_num 3 this requires thumbs-01.png, thumbs-02.png and thumbs-03.png;
            // with 0 the loop is skipped and an existing directory alone is enough.
            for (int i = 1; i <= getZip_item_num(); i++) {
              String fileName = "thumbs-"
                  + String.format(Locale.US, "%02d", i);

              File itemFile = new File(file, fileName + ".png");
              if (!itemFile.exists()) {
                // Stops at the first missing image; any gap means the set is incomplete.
                return false;
              }
            }
            return true;
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
      return false;
    }

  }

  public String getUniqid() {
    return uniqid;
  }

  public void setUniqid(String uniqid) {
    this.uniqid = uniqid;
  }

  public int getGroup_id() {
    return group_id;
  }

  public void setGroup_id(int group_id) {
    this.group_id = group_id;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  public int getMin_version() {
    return min_version;
  }

  public void setMin_version(int min_version) {
    this.min_version = min_version;
  }

  public int getMax_version() {
    return max_version;
  }

  public void setMax_version(int max_version) {
    this.max_version = max_version;
  }

  public int getIs_new() {
    return is_new;
  }

  public void setIs_new(int is_new) {
    this.is_new = is_new;
  }

  public int getIs_hot() {
    return is_hot;
  }

  public void setIs_hot(int is_hot) {
    this.is_hot = is_hot;
  }

  public long getUpdate_time() {
    return update_time;
  }

  public void setUpdate_time(long update_time) {
    this.update_time = update_time;
  }

  public int getIs_lock() {
    return is_lock;
  }

  public void setIs_lock(int is_lock) {
    this.is_lock = is_lock;
  }

  public int getSub_pen_num() {
    return sub_pen_num;
  }

  public void setSub_pen_num(int sub_pen_num) {
    this.sub_pen_num = sub_pen_num;
  }

  public int getIs_rec() {
    return is_rec;
  }

  public void setIs_rec(int is_rec) {
    this.is_rec = is_rec;
  }

  public List<SubPen> getPenList() {
    return penList;
  }

  public void setPenList(List<SubPen> penList) {
    this.penList = penList;
  }

  /**
   * 判断此资源是否存在于手机内存中
   * 
   * @return
   */
  public boolean isPaintItemResExist(Context context,PaintItemRes item) {
    try {
      if (item.getIconType() == LocationType.ASSERT) {
        return true;
      } else if (item.getIconType() == LocationType.ONLINE) {
        int sub_pen_num = item.getSub_pen_num();
        List<SubPen> penList = item.getPenList();
        // For example, sub_pen_num 4 with only 3 listed pens returns false without touching files;
        // a null penList throws here and the catch turns it into false.
        if (sub_pen_num > 0 && penList.size() > 0 && sub_pen_num == penList.size()) {
          for (int i = 0; i < sub_pen_num; i++) {
            if (!penList.get(i).isSubPenResExist(context)) {
              return false;
            }
          }
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return false;
  }

  
}
