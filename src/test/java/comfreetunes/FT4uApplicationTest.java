package comfreetunes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FT4uApplicationTest {

    static FreetunesFrame frame;

    @BeforeAll
    static void start() throws Exception {
        FT4uApplication.main(new String[0]);
        waitFor(() -> FT4uApplication.getInstance().getFreetunesFrame() != null
                && FT4uApplication.getInstance().getFreetunesFrame().isShowing());
        frame = FT4uApplication.getInstance().getFreetunesFrame();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    @Test
    void opensWindowWithVersionInTitle() {
        assertEquals("Freetunes 2.0.0.0", frame.getTitle());
        assertEquals(1, frame.pageSpinner.getValue());
    }
}
