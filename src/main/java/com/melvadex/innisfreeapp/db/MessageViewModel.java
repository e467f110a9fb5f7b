/*
 * Exposes stored push messages as LiveData and lets callers add or mark one. The list is fetched
 * once from PushRepository in the constructor, and upsertMessage looks a message up before
 * choosing between insert and update.
 */
package com.melvadex.innisfreeapp.db;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class MessageViewModel extends AndroidViewModel {
    private final LiveData<List<PushMessage>> items;
    private PushRepository repository;

    public MessageViewModel(Application application) {
        super(application);
        repository = new PushRepository(application);
        items = repository.getMessages();
    }

    public LiveData<List<PushMessage>> getItems() {
        return items;
    }

    public void upsertMessage(PushMessage message) {
        PushMessage item = repository.findMessage(message);
        if (item == null) {
            repository.insert(message);
        } else {
            // On a match only the stored copy is marked read and saved; other fields of the
            // incoming message are not written.
            item.read = true;
            repository.update(item);
        }
    }
}
