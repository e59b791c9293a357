/*
 * Runs one app-event prediction as a Runnable: it builds model features from the event JSON and a
 * lowercased string, builds the model's input text from the event name and the manager's appId,
 * and runs the MTML app-event model. The first label is saved under the request id, "other"
 * included, and any other label is recorded with the manager's labels. A null feature or model
 * result ends the run, and any exception is swallowed.
 */
package app.prediction

import com.facebook.internal.m0_2
import com.facebook.r_2
import ml.ModelRunner
import org.json.JSONObject
import java.util.Locale

class PredictionTask(
    private val manager: PredictionManager,
    private val eventJson: JSONObject,
    private val eventName: String,
    private val requestId: String
) : Runnable {

    override fun run() {
        try {
            val appName = m0_2.n(r_2.b())!!.lowercase(Locale.getDefault())
            val countryCode = PredictionFeatures.extractFeatures(
                eventJson,
                appName
            )

            val modelMessage = PredictionFeatures.buildInputText(
                eventBody = eventName,
                appId = manager.appId,
                countryCode = appName
            )

            if (countryCode == null) return

            val result = ModelRunner.predict(
                ModelRunner.ModelType.MTML_APP_EVENT_PREDICTION,
                arrayOf(countryCode),
                arrayOf(modelMessage)
            ) ?: return

            val predictedLabel = result[0]
            PredictionStore.saveResult(requestId, predictedLabel)

            if (predictedLabel == "other") return

            PredictionManager.PredictionRecorder.record(PredictionManager.labels, predictedLabel, eventName, countryCode)

        } catch (e: Exception) {
            // prediction failures are ignored
        }
    }
}
