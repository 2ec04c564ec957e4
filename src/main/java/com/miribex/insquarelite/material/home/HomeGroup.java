/*
 * Serializable bean describing a home group with an id, version bounds, titles in three locales
 * and display and action settings, filled through setters and read through getters. Equality and
 * hashing use only id, sort_num, title_en and type, so two groups that differ only in name, icon
 * or version bounds compare equal and hash alike.
 */
package com.miribex.insquarelite.material.home;

import java.io.Serializable;

public class HomeGroup implements Serializable {
   private String action_text;
   private String action_type;
   private String display_type;
   private int id;
   private int material_num;
   private int max_version;
   private int min_version;
   private String name;
   private int sort_num;
   private String title_en;
   private String title_zh_cn;
   private String title_zh_tw;
   private String type;
   private String icon;

   /**
    * title_en and type must be non-null on this object, because equals is called on them directly;
    * fields outside the four compared ones are ignored.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;

      HomeGroup homeGroup = (HomeGroup) o;

      if (this.id != homeGroup.id)
         return false;
      if (this.sort_num != homeGroup.sort_num)
         return false;
      if (!this.title_en.equals(homeGroup.title_en))
         return false;
      return this.type.equals(homeGroup.type);
   }

   public String getAction_text() {
      return this.action_text;
   }

   public String getAction_type() {
      return this.action_type;
   }

   public String getDisplay_type() {
      return this.display_type;
   }

   public String getIcon() {
      return this.icon;
   }

   public int getId() {
      return this.id;
   }

   public int getMaterial_num() {
      return this.material_num;
   }

   public int getMax_version() {
      return this.max_version;
   }

   public int getMin_version() {
      return this.min_version;
   }

   public String getName() {
      return this.name;
   }

   public int getSort_num() {
      return this.sort_num;
   }

   public String getTitle_en() {
      return this.title_en;
   }

   /**
    * Reads the title_zh_cn field; setTitle_zh_en writes the same field.
    */
   public String getTitle_zh_en() {
      return this.title_zh_cn;
   }

   public String getTitle_zh_tw() {
      return this.title_zh_tw;
   }

   public String getType() {
      return this.type;
   }

   /**
    * Combines the same four fields used by equals, so equal objects get equal hashes. Example: id
    * 2, title_en "a" (hash 97), type "b" (hash 98) and sort_num 3 give ((2*31+97)*31+98)*31+3 =
    * 155840; larger values wrap around int silently.
    */
   public int hashCode() {
      return ((this.id * 31 + this.title_en.hashCode()) * 31 + this.type.hashCode()) * 31 + this.sort_num;
   }

   public void setAction_text(String action_text) {
      this.action_text = action_text;
   }


   public void setAction_type(String action_type) {
      this.action_type = action_type;
   }

   public void setDisplay_type(String display_type) {
      this.display_type = display_type;
   }

   public void setIcon(String icon) {
      this.icon = icon;
   }


   /**
    * id, sort_num, title_en and type feed equals and hashCode, so changing any of them while the
    * object sits in a hash-based collection leaves it unfindable there.
    */
   public void setId(int paramInt) {
      this.id = paramInt;
   }

   public void setMaterial_num(int paramInt) {
      this.material_num = paramInt;
   }

   public void setMax_version(int paramInt) {
      this.max_version = paramInt;
   }

   public void setMin_version(int paramInt) {
      this.min_version = paramInt;
   }

   public void setName(String paramString) {
      this.name = paramString;
   }

   public void setSort_num(int paramInt) {
      this.sort_num = paramInt;
   }

   public void setTitle_en(String paramString) {
      this.title_en = paramString;
   }

   public void setTitle_zh_en(String paramString) {
      this.title_zh_cn = paramString;
   }

   public void setTitle_zh_tw(String paramString) {
      this.title_zh_tw = paramString;
   }

   public void setType(String paramString) {
      this.type = paramString;
   }
}
