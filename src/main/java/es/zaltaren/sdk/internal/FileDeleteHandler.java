/*
 * Handles the result of processing one file from a chain driven by ModelFileLoader. On success, or
 * on an error with code 422, it deletes the file, removes the head of list and calls
 * processPending again, so the next pending entry is handled. With any other error code it returns
 * without deleting the file or continuing the chain.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.List;

// Deletes the handled file and continues with the remaining ones.
public class FileDeleteHandler implements Handler<byte[]> {

    public final ModelFileLoader listener;

    public final FileHolder fileHolder;

    public final List list;

    public final List list1;

    public FileDeleteHandler(ModelFileLoader listener, FileHolder fileHolder, List list, List list1) {
        this.listener = listener;
        this.fileHolder = fileHolder;
        this.list = list;
        this.list1 = list1;
    }

    @Override
    public void onSuccess(byte[] obj) {
        byte[] bytes = (byte[]) obj;
        this.fileHolder.file.delete();
        // The head of list must be removed before processPending, or the same entry would be
        // handled again.
        this.list.remove(0);
        this.listener.processPending(this.list1, this.list);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // Code 422 is handled like a success: the file is deleted and the chain goes on.
        if (error.getCode() == 422) {
            this.fileHolder.file.delete();
            list.remove(0);
            listener.processPending(list1, list);
            return;
        }
        File file = this.fileHolder.file;
    }
}
