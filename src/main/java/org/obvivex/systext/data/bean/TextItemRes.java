/*
 * Holds one typeface resource entry as read from JSON by Gson, as items inside TextRes, plus the
 * local path of its downloaded font file. The int flags from the server are exposed as booleans,
 * and isSubTextExist checks the font file on disk and fills in ttf_path when it finds one.
 */
package org.obvivex.systext.data.bean;

import android.content.Context;

import java.io.File;

import org.obvivex.systext.util.FileUtils;

/** 文字资源bean */
public class TextItemRes {

	private int l_id; // 文字语言id (为与后台字段保持一致)
	private int m_id; // 文字主分类id (为与后台字段保持一致)
	private int sort_num; // 子文字分类的排序序号 (为与后台字段保持一致)
	private int is_new; // 新 0代表没有 1代表有
	private int is_hot; // 热 0代表没有 1代表有
	private int is_pro; // pro 0代表没有 1代表有
	private int is_rec; // 荐 0代表没有 1代表有

	private String icon; // 图标文件名字
	private String desc; // 字体或样式描述
	private String name; // 样式

	private String ttf;
	/**
	 * Local entries count as present in isSubTextExist without any disk check.
	 */
	private boolean is_local = false;//判断是否为本地assets资源
	/**
	 * Filled lazily by isSubTextExist when the downloaded file is found and no path is stored yet.
	 */
	private String ttf_path;//下载后生成的本地可访问路径

	private String uniqid;//文字样式唯一标识符

	/** 获取字体或样式描述 */
	public String getDesc() {
		return desc;
	}

	/** 获取图标文件名字 */
	public String getIcon() {
		return icon;
	}

	public boolean getIsHot() {
		// Only the value 1 counts as set; 0 or any other value gives false, and the other flag
		// getters follow the same rule.
		if(is_hot == 1){
			return true;
		}
		return false;
	}

	public boolean getIsLocal(){
		return is_local;
	}

	public boolean getIsNew() {
		if(is_new == 1){
			return true;
		}
		return false;
	}

	public boolean getIsPro() {
		if(is_pro == 1){
			return true;
		}
		return false;
	}

	public boolean getIsRec() {
		if(is_rec == 1){
			return true;
		}
		return false;
	}

	/** 获取文字语言id */
	public int getLid() {
		return l_id;
	}

	public int getMid() {
		return m_id;
	}

	public String getName() {
		return name;
	}

	public int getSortNum() {
		return sort_num;
	}

	public String getTtf() {
		return ttf;
	}


	public String getTtfPath() {
		return ttf_path;
	}

	public String getUniqid() {
		return uniqid;
	}

	/**
	 * 文字资源是否存在
	 */
	public boolean isSubTextExist(Context baseContext) {
		// Returns true for local entries, otherwise only when the directory from
		// FileUtils.getSubTextResPath exists and holds the font file; any exception counts as
		// missing.
		try {
			if(is_local){
				return true;
			}
			String subTextPath = FileUtils.getSubTextResPath(baseContext, this);
			File typefaceDir = new File(subTextPath);
			if (typefaceDir.exists() && typefaceDir.isDirectory()) {
				// For uniqid "a1" the expected file is fonts-a1.ttf inside that directory.
				String typefaceName = "fonts-"+getUniqid();
				File typeface = new File(typefaceDir,typefaceName+".ttf");
				if(!typeface.exists()){
					return false;
				}
				// An existing ttf_path is kept, so this only fills a missing path as a side effect
				// of the check.
				if(ttf_path == null || ttf_path.isEmpty()){
					setTtfPath(typeface.getAbsolutePath());
				}
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsHot(int is_hot) {
		this.is_hot = is_hot;
	}

	public void setIsLocal(boolean is_local) {
		//设置是否为本地文字资源
		this.is_local = is_local;
	}

	public void setIsNew(int is_new) {
		this.is_new = is_new;
	}

	public void setIsPro(int is_pro) {
		this.is_pro = is_pro;
	}

	public void setIsRec(int is_rec) {
		this.is_rec = is_rec;
	}

	/** 设置文字语言id */
	public void setLid(int l_id) {
		this.l_id = l_id;
	}

	public void setMid(int m_id) {
		this.m_id = m_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortNum(int sort_num) {
		this.sort_num = sort_num;
	}


	public void setTtf(String ttf) {
		this.ttf = ttf;
	}

	public void setTtfPath(String ttf_path) {
		this.ttf_path = ttf_path;
	}


	public void setUniqid(String uniqid) {
		this.uniqid = uniqid;
	}

}
