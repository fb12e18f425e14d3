package com.telnonix.ants.impl.task;

import com.telnonix.ants.AntsException;
import com.telnonix.ants.IDownLoader;
import com.telnonix.ants.INetService;
import com.telnonix.ants.request.AntsRequest;
import com.telnonix.ants.response.AntsResponse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class DownLoadTask<T> extends AbstractTask<T>{
	@Override
	protected HttpUriRequest makeHttpRequest()
			throws UnsupportedEncodingException {
		// On resume, only the bytes after the existing file are requested. A 1000-byte partial
		// file sends bytes=1000-, while a missing or empty file fetches everything.
		HttpUriRequest httpRequest = super.makeHttpRequest();
		if(httpRequest!=null){
			IDownLoader.FileRequest req=(IDownLoader.FileRequest)antsRequest;
			if(req.isResume && req.dest!=null && req.dest.exists()){
				long len=req.dest.length();
				if(len>0){
					httpRequest.setHeader("RANGE", "bytes="+len+"-");
				}
			}
		}
		return httpRequest;
	}


	public DownLoadTask(AntsRequest antsRequest,
			AntsResponse<T> antsResponse, INetService netService) {
		super(antsRequest, antsResponse, netService);
	}

	@Override
	protected Object convertData(Object diskData) {
		return diskData;
	}
	
	@Override
		protected Object adapterHttpResponse(HttpResponse httpResponse)
				throws IOException {
		
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		IDownLoader.FileRequest req=(IDownLoader.FileRequest)antsRequest;
		// Any status of 300 or above fails. A 416 on resume gets a hint that the file may already
		// be complete.
		if(statusCode>=300){
			String  error="response status error code:"+statusCode;
			if(statusCode==416 && req.isResume){
				error+="  maybe you have download complete.";
			}
			throw new AntsException(error);
		}
		// req.dest must not be null here. createNewFile makes no missing parent directories.
		if(!req.dest.exists()){
			req.dest.createNewFile();
		}
		// If the task was stopped before reading began, dest is returned without being written.
		if(!isStop()){
			OutputStream out=null;
			long curTotal=0;
			// Resume appends to the existing file when the server sends the rest (206); a full
			// reply (200) truncates it.
			if(req.isResume && statusCode==206){
				curTotal=req.dest.length();
				//adapt http response 状态码为206时  Content-Length值表示当前所要获取该分块所请求的大小
				out=new FileOutputStream(req.dest,true);
			}else{
				out=new FileOutputStream(req.dest);
			}
		    // A 206 Content-Length covers only the remaining bytes, so the existing length is
		    // added. For example, 1000 on disk plus 4000 remaining gives a total of 5000.
		    long total= httpResponse.getEntity().getContentLength()+curTotal;
			byte[]buffer=new byte[1024];
			// Becomes -1 only once the end of the body has been read.
			int len = 0;
			try{
				InputStream content = httpResponse.getEntity().getContent();
				if(antsResponse.isProgress()){
					this.publishProgress(1,total,curTotal);
				}
				while(!isStop() && (len = content.read(buffer))!=-1){
					out.write(buffer,0,len);
					curTotal+=len;
					if(antsResponse.isProgress()){
						this.publishProgress(1,total,curTotal);
					}
				}
			}finally{
				out.close();
				httpResponse.getEntity().consumeContent();
			}
			// A stop before the last byte throws and leaves the partial file for a later resume. A
			// stop after all bytes have arrived returns the file; with no length given, only the
			// end of the body tells that they have.
			if(isStop() && len!=-1 && curTotal!=total){
				throw new AntsException("user stop");
			}else{
				return req.dest;
			}
		}else{
			return req.dest;
		}
	}
}
