/*
 * Scrapes news items with Jsoup from two fixed list pages of a website and returns them as unsaved
 * News objects. For each table row it reads the title, link and date, then fetches the linked
 * article page for its HTML body and, when it can be found, the publisher. Items from the first
 * page get status 0 and those from the second page status 1. Any exception stops the scrape and
 * returns whatever was collected, so the list may be partial or empty.
 */
package com.valtabex.tutuyou.core.utils;

import com.alibaba.fastjson.JSON;
import com.valtabex.tutuyou.core.entity.News;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 新闻更新工具类，通过URL 从住房和城乡建设部获取新闻
 * 
 *
 */
public class NewsUtil {

	private static String newsUrl1 = "http://www.mohurd.gov.cn/wjfb/index.html";
	private static String newsUrl2 = "http://www.mohurd.gov.cn/wjfb/index_2.html";

	public static List<News> getNews() {
		List<News> newsList = new ArrayList<>();
		try {
			News news;
			// 根据地址，获取该地址的Document对象
			Document document = Jsoup.connect(newsUrl1).get();
			// 1、按列表样式获取列表元素
			Element listElement = document.getElementsByAttributeValue("style", " padding-bottom:5px; background:#FAFBFD; padding-left:25px; line-height:25px;").get(0);
			//2、获取该元素下面所有的tr标签
			Elements listTr = listElement.getElementsByTag("tr");

			// Each tr needs at least four td cells and an element inside the second; a row without
			// them throws and ends the scrape for both pages.
			for (Element e : listTr) {
				
				// The pause comes before every row, so a page of 20 rows takes at least 10 s plus
				// fetch time.
				Thread.sleep(500);
				
				Elements eles = e.getElementsByTag("td");
				// 获取第二个td 的a
				Element a = eles.get(1).getElementsByIndexEquals(0).get(0);
				// 新闻标题
				String title = a.text();
				// 新闻地址
				String newsPageUrl = a.attr("href");
				// 发布时间
				String publishDateString = eles.get(3).text();

				// 获取新闻信息
				Document newsPageDocument = Jsoup.connect(newsPageUrl).get();
				// The content is the inner HTML of the first element with class union; if there is
				// none, get(0) throws and ends the scrape.
				String newsContent = newsPageDocument.getElementsByClass("union").get(0).html();

				Elements elementsByAttributeValue = newsPageDocument.getElementsByAttributeValue("style", "text-align:left; padding-left:15px;");

				news = new News();
				try {
					// The publisher is the second cell of the second row in the first block with
					// this style; a failure here only leaves the publisher unset.
					String publisher = elementsByAttributeValue.get(0).getElementsByTag("tr").get(1).getElementsByTag("td").get(1).text();
					news.setPublisher(publisher);
				} catch (Exception er) {
					// 发布人解析失败时忽略
				}
				news.setIsDeleted(false);
				news.setLink(newsPageUrl);
				// The date must match yyyy.MM.dd inside square brackets; a mismatch throws a
				// ParseException that ends the scrape.
				news.setPublishDate(DateUtils.parseDate(publishDateString, new String[] { "[yyyy.MM.dd]" }));
				news.setTitle(title);
				news.setContent(newsContent);
				news.setStatus(0);
				news.setCreateTime(new Date());
				
				newsList.add(news);
			}
			
			
			// 根据地址，获取该地址的Document对象
			Document document2 = Jsoup.connect(newsUrl2).get();
			// 1、按列表样式获取列表元素
			Element listElement2 = document2.getElementsByAttributeValue("style", " padding-bottom:5px; background:#FAFBFD; padding-left:25px; line-height:25px;").get(0);
			//2、获取该元素下面所有的tr标签
			Elements listTr2 = listElement2.getElementsByTag("tr");

			// Uses the same extraction as the first loop; only the status value differs.
			for (Element e : listTr2) {
				
				Thread.sleep(500);
				
				Elements eles = e.getElementsByTag("td");
				// 获取第二个td 的a
				Element a = eles.get(1).getElementsByIndexEquals(0).get(0);
				// 新闻标题
				String title = a.text();
				// 新闻地址
				String newsPageUrl = a.attr("href");
				// 发布时间
				String publishDateString = eles.get(3).text();

				// 获取新闻信息
				Document newsPageDocument = Jsoup.connect(newsPageUrl).get();
				String newsContent = newsPageDocument.getElementsByClass("union").get(0).html();

				Elements elementsByAttributeValue = newsPageDocument.getElementsByAttributeValue("style", "text-align:left; padding-left:15px;");

				news = new News();
				try {
					String publisher = elementsByAttributeValue.get(0).getElementsByTag("tr").get(1).getElementsByTag("td").get(1).text();
					news.setPublisher(publisher);
				} catch (Exception er) {
					// 发布人解析失败时忽略
				}
				news.setIsDeleted(false);
				news.setLink(newsPageUrl);
				news.setPublishDate(DateUtils.parseDate(publishDateString, new String[] { "[yyyy.MM.dd]" }));
				news.setTitle(title);
				news.setContent(newsContent);
				news.setStatus(1); //另一个新闻为1
				news.setCreateTime(new Date());
				newsList.add(news);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;

	}

	/**
	 * Prints the item count and then the items as JSON.
	 */
	public static void main(String[] args) throws IOException {
		List<News> newsList = getNews();
		System.out.println(newsList.size());
		System.out.println(JSON.toJSONString(newsList));
	}

}
