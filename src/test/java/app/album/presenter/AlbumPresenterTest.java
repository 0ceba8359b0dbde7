/*
 * Robolectric tests of AlbumPresenter against a ProfileTesting server. Each test seeds album
 * entries or upload answers, calls loadAlbum or addPhoto, and waits for the callbacks. It then
 * checks what the adapter recorded in heard and the pics the server stored.
 */
package app.album.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.album.AlbumCallbackAdapter;
import server.ProfileTesting;

@RunWith(RobolectricTestRunner.class)
public class AlbumPresenterTest {
    private ProfileTesting t;
    /**
     * The callback adapter fills this with one entry per loaded picture, or "url state" per added
     * photo. Tests clear it between phases.
     */
    private final List<String> heard = new ArrayList<>();
    private final AlbumPresenter presenter = new AlbumPresenter(new AlbumCallbackAdapter() {
        @Override
        public void onAlbumLoaded(ArrayList<AlbumItem> items) {
            for (AlbumItem item : items) heard.add(item.pic);
        }

        @Override
        public void onPhotoAdded(String url, int state) {
            heard.add(url + " " + state);
        }
    });

    @Before
    public void setUp() {
        t = new ProfileTesting();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    @Test
    public void loadAlbumKeepsApprovedAndPendingOnlyWhenAsked() {
        // The arguments are picture and state pairs. With pending excluded, only the state-1
        // pictures a and d come back. With it included, b (state 0) joins them, but c (state 2)
        // never does.
        t.album(t.uid, "a", 1, "b", 0, "c", 2, "d", 1);
        presenter.loadAlbum(t.uid, false);
        t.await(() -> presenter.isLoaded());
        assertEquals(List.of("a", "d"), heard);

        heard.clear();
        presenter.loadAlbum(t.uid, true);
        // This waits on the size of heard because isLoaded is already true from the first load.
        t.await(() -> heard.size() == 3);
        assertEquals(List.of("a", "b", "d"), heard);
    }

    @Test
    public void addPhotoUploadsTheFileThenAddsItsUrl() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        presenter.addPhoto(t.uid, file.getPath(), 0);
        t.await(() -> !heard.isEmpty());

        // The url is read from the server's stored pic entry, and fetching it must return the 3
        // bytes written above.
        String url = t.pics(t.uid).get(0).get("pic").toString();
        assertEquals(url + " 0", heard.get(0));
        assertEquals(3, t.get(url).length);
    }

    @Test
    public void uploadAnswerWithDmErrorToastsAndEmptyUrlStopsQuietly() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1});
        // An upload answer that carries dm_error must show up as a toast with the expected text.
        t.server.route("App/api/upload/image", req -> Map.of("dm_error", 3));
        presenter.addPhoto(t.uid, file.getPath(), 0);
        t.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("aq", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // An empty url ends addPhoto with no toast, no stored pic and no callback. settle is used
        // because there is no event to wait for.
        t.server.route("App/api/upload/image", req -> Map.of("url", ""));
        presenter.addPhoto(t.uid, file.getPath(), 0);
        t.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, t.pics(t.uid).size());
        assertEquals(0, heard.size());
    }
}
