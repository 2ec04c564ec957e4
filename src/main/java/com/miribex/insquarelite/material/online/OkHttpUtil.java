/*
 * Wraps OkHttp for asynchronous GET requests whose body is delivered as one string. get resolves
 * the URL through ServerAddress.resolve, turns the header map into Headers, builds a fresh client
 * with createClient and enqueues the call. OkHttpCallback then reads the body and forwards it, or
 * the error, to a ResultCallback on OkHttp's background thread. createClient can also install a
 * network interceptor whose ProgressResponseBody reports download progress as the body is read.
 */
package com.miribex.insquarelite.material.online;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import util.ServerAddress;

public class OkHttpUtil {

   /**
    * Called after every read of a wrapped body with the running byte total, the body's declared
    * length (-1 when unknown), and done set only on the read that reaches the end.
    */
   public interface ProgressListener {
      void update(long bytesRead, long contentLength, boolean done);
   }

   /**
    * onFailure also receives exceptions thrown while reading the body or by onResponse itself.
    */
   public interface ResultCallback {
      void onFailure(Request request, Exception e);

      void onResponse(String response);
   }

   private static class ProgressResponseBody extends ResponseBody {
      private BufferedSource bufferedSource;
      private ResponseBody delegate;
      private ProgressListener progressListener;

      ProgressResponseBody(ResponseBody delegate, ProgressListener l) {
         this.delegate = delegate;
         this.progressListener = l;
      }

      @Override
      public long contentLength() {
         return this.delegate.contentLength();
      }

      @Override
      @Nullable
      public MediaType contentType() {
         return this.delegate.contentType();
      }

      @Override
      public BufferedSource source() {
         // Built once and reused, so repeated source() calls share one stream and one running byte
         // count.
         if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(source(this.delegate.source()));
         }
         return this.bufferedSource;
      }

      private Source source(Source source) {
         return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
               long bytesRead1 = super.read(sink, byteCount);
               // Example: with a 16384-byte body, reads of 8192, 8192 and then -1 report (8192,
               // false), (16384, false) and (16384, true).
               this.bytesRead += bytesRead1 != -1 ? bytesRead1 : 0;
               ProgressResponseBody.this.progressListener.update(this.bytesRead, ProgressResponseBody.this.contentLength(), bytesRead1 == -1);
               return bytesRead1;
            }
         };
      }
   }

   private static class OkHttpCallback implements Callback {
      ResultCallback callback;
      private Request request;

      OkHttpCallback(Request request, ResultCallback callback) {
         this.request = request;
         this.callback = callback;
      }

      @Override
      public void onFailure(Call call, IOException ioe) {
         ResultCallback resultCallback = this.callback;
         if (resultCallback != null) {
            resultCallback.onFailure(this.request, ioe);
         }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
         ResultCallback resultCallback = this.callback;
         if (resultCallback != null) {
            try {
               // string() reads the whole body into memory and closes it; an exception from
               // onResponse lands in the catch too, so a callback may see onResponse begin and
               // then onFailure.
               resultCallback.onResponse(response.body().string());
            } catch (Exception e) {
               this.callback.onFailure(response.request(), e);
            }
         } else {
            // With no callback the body is never read, so closing it releases the connection.
            response.close();
         }
      }
   }

   private static Headers buildHeaders(Map<String, String> headers) {
      Headers.Builder builder = new Headers.Builder();
      for (Map.Entry<String, String> entry : headers.entrySet()) {
         builder.add(entry.getKey(), entry.getValue());
      }
      return builder.build();
   }

   /**
    * All three timeouts are 15 seconds; with a null listener the client has no interceptor.
    */
   public static OkHttpClient createClient(final ProgressListener progressListener) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS);
      if (progressListener != null) {
         builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
               // Replaces only the body, keeping status and headers, so progress is reported while
               // the caller reads it.
               Response originalResponse = chain.proceed(chain.request());
               return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
            }
         });
      }
      return builder.build();
   }

   public static void get(String url, Map<String, String> headers, ResultCallback callback) {
      Request request = new Request.Builder().url(ServerAddress.resolve(url)).headers(buildHeaders(headers)).build();
      createClient(null).newCall(request).enqueue(new OkHttpCallback(request, callback));
   }
}
