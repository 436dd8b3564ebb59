package cn.com.norvarex.common.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * MqttClient that adds a connect call which reports its result to an action listener.
 */
public class NorvarexMqttClient extends MqttClient {

    public NorvarexMqttClient(String serverURI, String clientId) throws MqttException {
        // By default, in-flight messages are persisted to files through
        // MqttDefaultFilePersistence in the platform's temporary directory.
        super(serverURI, clientId, new MqttDefaultFilePersistence(System.getProperty("java.io.tmpdir")));
    }

    public NorvarexMqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws Exception {
        super(serverURI, clientId, persistence);
    }

    // Connects through the underlying async client and blocks until done or timed out
    public void connectAsync(MqttConnectOptions options, IMqttActionListener callback) throws MqttSecurityException, MqttException {
        // Waits on the token for getTimeToWait. With Paho's default of -1 it waits without limit,
        // and the callback is also told the outcome.
        aClient.connect(options,null,callback).waitForCompletion(getTimeToWait());
    }
}
