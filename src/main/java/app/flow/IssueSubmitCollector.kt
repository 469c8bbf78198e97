/*
 * Submits an issue for a build as a multipart request, with text fields in a map of form bodies
 * and screenshot and record files as file parts. The response body is mapped to a domain Issue and
 * emitted, and errors emit null.
 */
package app.flow

import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.IssueModel
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.Issue
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class IssueSubmitCollector(
    val title: String,
    val description: String,
    val criticality: String,
    val screenshots: List<File>,
    val records : List<File>,
    val repository: BuildRepositoryImpl,
    val buildId: String

) {

    suspend fun collect(collector: FlowCollector<Issue?>) {
        val data = HashMap<String, RequestBody>()

        // Each file becomes a part under the shared field name screenshots or records, with its
        // file name as the filename.
        val screenshotParts = screenshots.map {  MultipartBody.Part.createFormData("screenshots", it.name,it.asRequestBody(MultipartBody.FORM)) }
        val recordParts = records.map {  MultipartBody.Part.createFormData("records", it.name,it.asRequestBody(MultipartBody.FORM)) }

         // The map keys are the form field names sent with the text values.
         data["title"] = title.toRequestBody(MultipartBody.FORM)
         data["description"] = description.toRequestBody(MultipartBody.FORM)
         data["criticality"] = criticality.toRequestBody(MultipartBody.FORM)

        when (val res = repository.api.createIssue(buildId,
             data,
             screenshotParts,
             recordParts
         ).asFlow().single()
         ) {
              is SuccessResult -> {
                  val b = res.body as IssueModel?
                  if(b!=null){
                      collector.emit(b.toDomain())
                  }
            }

            is ErrorResult -> {
                collector.emit(null)
            }
        }

    }
}
