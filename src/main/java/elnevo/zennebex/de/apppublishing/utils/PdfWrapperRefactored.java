/*
 * Holds the stored details of one downloaded PDF: remote url, local file path, region, publish
 * date, headline, overline and thumbnail url. All fields are set once in the constructor and only
 * read back through getters.
 */
package elnevo.zennebex.de.apppublishing.utils;

public class PdfWrapperRefactored {

    private String url;
    private String localPath;
    private String regionId;
    private String publishDate;

    private String headline;
    private String overline;
    private String thumbnailUrl;

    /**
     * The argument order differs from the field order, so callers must pass url, local path,
     * region, date, headline, overline, then thumbnail.
     */
    public PdfWrapperRefactored(String mUrl, String mLocalPath, String mRegionId, String mPublishDate, String mHeadline, String mOverline, String mThumbnailUrl){
        url = mUrl;
        regionId = mRegionId;
        publishDate = mPublishDate;
        localPath = mLocalPath;

        headline = mHeadline;
        overline = mOverline;
        thumbnailUrl = mThumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getHeadline() {
        return headline;
    }

    public String getOverline() {
        return overline;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
