/*
 * Runs positioning inside the phone by driving a native core through a ModelLoader. start builds
 * the loader, loads the model files into its core, sends the configuration message and attaches
 * the sensor adapter, which then delivers messages to onMessage; stop undoes these steps in
 * reverse. Every message goes both to the dispatcher and, serialized, to the core, while responses
 * go only to the dispatcher.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.io.File;

/**
 * The in-phone positioning server: the native core loads the building's model files and is fed
 * the session's configuration and sensor messages; its responses reach the dispatcher.
 */
public class PhoneServer extends ServerBase implements MessageListener {

    public final SensorHubAdapter sensorAdapter;
    public final LocationDispatcher dispatcher;
    public ModelLoader modelLoader;

    public PhoneServer(ParcelableRoute modelConfig, PositionBuffers buffers, SensorHubAdapter sensorAdapter,
                       LocationDispatcher dispatcher) {
        super(modelConfig, buffers, null);
        this.session = this;
        this.sensorAdapter = sensorAdapter;
        this.dispatcher = dispatcher;
    }

    /**
     * Loads the model (the files of the route's model directory) into a new core, sends it the
     * configuration message and starts feeding it the sensor readings.
     */
    @Override
    public synchronized void start() {
        // Calling start again while running leaves the existing core in place.
        if (running) {
            return;
        }
        ModelLoader loader = new ModelLoader();
        loader.dispatcher = dispatcher;
        loader.baseDir = new File(listener.identifier);
        String[] files = listener.waypointIds;
        // With no file list given, every entry of the model directory is loaded; an unreadable
        // directory gives an empty list instead of null.
        if (files == null || files.length == 0) {
            String[] found = loader.baseDir.list();
            files = found == null ? new String[0] : found;
        }
        loader.engine.load(listener.identifier, files, (char) 0);
        // The loader is published and running set before the first message, since onMessage drops
        // messages while either is missing.
        modelLoader = loader;
        running = true;
        onMessage(buildZaltarenMessage());
        sensorAdapter.attach(this, request);
    }

    @Override
    public synchronized void stop() {
        sensorAdapter.detach();
        if (modelLoader != null) {
            modelLoader.engine.stop();
            modelLoader = null;
        }
        super.stop();
    }

    @Override
    public void onMessage(Messages.ZaltarenMessage message) {
        ModelLoader loader = modelLoader;
        if (!running || paused || loader == null) {
            return;
        }
        dispatcher.handleMessage(message);
        loader.engine.sendProtobufMessage(message.toByteArray());
    }

    @Override
    public void onResponse(Responses.Response response) {
        dispatcher.handleResponse(response);
    }
}
