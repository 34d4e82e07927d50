/*
 * Checks that Gson-read firmware-server replies map into metrics. A code of 0 yields a filled
 * metric and any other code yields null. A detail reply nests its fields under data, with a files
 * array. A version reply keeps its version and items at the top level.
 */
package firmware.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.feature.ble.metric.DetailMetric;
import app.core.feature.ble.metric.VersionMetric;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Firmware-server replies read with Gson and mapped to their metrics.
 */
public class ReplyModelsTest {
    /**
     * One Gson instance without custom adapters, so JSON keys bind to same-named fields.
     */
    private final Gson gson = new Gson();

    @Test
    public void repliesMapToMetricsOnlyWhenTheCodeIsZero() {
        // The md5, version and files entries are copied into DetailMetric; id and checksum are
        // parsed but not asserted.
        DetailMetric detail = gson.fromJson("{\"code\":0,\"data\":{\"id\":3,\"version\":102,"
                + "\"url\":\"https://app.example/fw.bin\",\"md5\":\"ab12\",\"checksum\":\"99\","
                + "\"files\":[{\"index\":1,\"path\":\"a/b.bin\",\"hash\":\"cd\",\"length\":30}]}}",
                DetailResponse.class).toModel();
        assertEquals("https://app.example/fw.bin", detail.getUrl());
        assertEquals("ab12", detail.getMd5());
        // Numbers come out boxed, so the expected 102 is boxed as well.
        assertEquals(Integer.valueOf(102), detail.getVersion());
        assertEquals("a/b.bin", detail.getFiles().get(0).getPath());
        assertEquals(Integer.valueOf(30), detail.getFiles().get(0).getLength());

        // Unlike the detail reply, version and items sit beside code.
        VersionMetric version = gson.fromJson("{\"code\":0,\"version\":7,\"items\":[{\"index\":2,\"name\":\"boot\"}]}",
                VersionResponse.class).toModel();
        assertEquals(Integer.valueOf(7), version.getVersion());
        assertEquals("boot", version.getItems().get(0).getName());

        // Code 1 gives null even though a data object is present.
        assertNull(gson.fromJson("{\"code\":1,\"data\":{\"id\":3}}", DetailResponse.class).toModel());
    }
}
