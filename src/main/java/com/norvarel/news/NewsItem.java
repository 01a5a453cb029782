/*
 * A single news entry, passed between screens as a Parcelable in an Intent extra under "news".
 * Equality and hash code come only from the link, so indexOf on a list of items can find where a
 * freshly loaded page overlaps the list already shown. Fields other than link may be null, as in
 * an item built from a deep link, which holds only the link.
 */
package com.norvarel.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewsItem implements Parcelable {

    private String title;
    private String link;
    private String image;

    /**
     * Rebuilds items from a parcel through the Parcel constructor; newArray only allocates an
     * array of the requested size.
     */
    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel parcel) {
            return new NewsItem(parcel);
        }

        @Override
        public NewsItem[] newArray(int i) {
            return new NewsItem[i];
        }

    };
    private String summary;
    private String date;
    private String views;
    private List<String> tags;
    private List<String> relatedIds;
    private String caption;

    public NewsItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: link, title, date, image,
     * views, summary, tags, relatedIds, caption. Adding or moving a field means changing both
     * methods together, or every later field is read from the wrong slot.
     */
    public NewsItem(Parcel parcel) {
        this.link = parcel.readString();
        this.title = parcel.readString();
        this.date = parcel.readString();
        this.image = parcel.readString();
        this.views = parcel.readString();
        this.summary = parcel.readString();
        this.tags = parcel.createStringArrayList();
        this.relatedIds = parcel.createStringArrayList();
        this.caption = parcel.readString();
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRelatedIds(List<String> relatedIds) {
        this.relatedIds = relatedIds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Links are compared ignoring case, so two items whose links differ only in letter case are
     * equal. This item's link must be set before the call.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NewsItem))
            return false;
        NewsItem news = (NewsItem) o;
        return link.equalsIgnoreCase(news.getLink());
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<String> getRelatedIds() {
        return relatedIds;
    }

    @Override
    public int hashCode() {
        return link.hashCode();
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Lists are written with writeStringList, so a null list comes back as null from
     * createStringArrayList.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(link);
        out.writeString(title);
        out.writeString(date);
        out.writeString(image);
        out.writeString(views);
        out.writeString(summary);
        out.writeStringList(tags);
        out.writeStringList(relatedIds);
        out.writeString(caption);
    }

}
