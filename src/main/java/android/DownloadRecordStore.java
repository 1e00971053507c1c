/*
 * Looks up download status by URL and id, and persists download models.
 */
package android;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadRecordStore {

    int getStatusByUrl(String url,int id);

    boolean updateModel(FileDownloadModel model);

}
